package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

/**
 * Click listener that collapses the menu panel and shows the effect panel.
 */
final class HideAllListener
		implements View.OnClickListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The controller containing this listener.
	 */
	HideAllListener(MenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The menu's inner layouts vanish without animation and touch is disabled, then the effect
		// panel takes its place.
		controller.menuPanel.animateOut();
		controller.effectPanel.show();
	}
}
