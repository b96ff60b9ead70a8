package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

/**
 * Click listener that collapses the menu panel and shows the top panel.
 */
final class CollapseTopListener
		implements View.OnClickListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The controller containing this listener.
	 */
	CollapseTopListener(MenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The menu's inner layouts vanish without animation and touch is disabled before the top
		// panel is shown.
		controller.menuPanel.animateOut();
		controller.topPanel.show();
	}
}
