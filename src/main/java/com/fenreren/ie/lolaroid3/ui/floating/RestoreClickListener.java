package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

/**
 * Click listener to restore menu panel from tracker click.
 */
final class RestoreClickListener
		implements View.OnClickListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The menu controller.
	 */
	RestoreClickListener(MenuController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// Makes the inner layouts visible without a slide and enables touch, so the scale-in shown
		// from the tracker position shows the full menu.
		controller.menuPanel.animateIn(false);
		controller.touchTracker.hide();
		controller.menuPanel.showAt(controller.touchTracker.getDistanceFromRightEdge(),
									controller.touchTracker.getCenterY());
	}
}
