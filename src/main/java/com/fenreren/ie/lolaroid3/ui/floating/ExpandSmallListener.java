package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

/**
 * Click listener that collapses the small panel and expands the menu panel.
 */
final class ExpandSmallListener
		implements View.OnClickListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The controller containing this listener.
	 */
	ExpandSmallListener(MenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The small panel collapses first, then animateIn(true) slides the menu's four layouts out
		// from its centre.
		controller.smallPanel.collapse();
		controller.menuPanel.animateIn(true);
	}
}
