package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

/**
 * Click listener that hides the top panel and expands the menu panel.
 */
final class ExpandTopListener
		implements View.OnClickListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The controller containing this listener.
	 */
	ExpandTopListener(MenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The top panel hides first, then animateIn(true) slides the menu's four layouts out from
		// its centre.
		controller.topPanel.hide();
		controller.menuPanel.animateIn(true);
	}
}
