package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

/**
 * Click listener that collapses the menu panel and expands the small panel.
 */
final class CollapseEffectListener
		implements View.OnClickListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The controller containing this listener.
	 */
	CollapseEffectListener(MenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The menu's inner layouts vanish without animation and touch is disabled before the small
		// panel expands.
		controller.menuPanel.animateOut();
		controller.smallPanel.expand();
	}
}
