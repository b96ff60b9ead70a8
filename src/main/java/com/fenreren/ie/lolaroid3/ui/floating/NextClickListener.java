package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

/**
 * Click listener for next panel to forward on event.
 */
final class NextClickListener
		implements View.OnClickListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The menu controller.
	 */
	NextClickListener(MenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// Forwarded only if a listener is set; otherwise the click on the next label is silently
		// dropped.
		if (controller.listener != null) {
			controller.listener.onMiddleBeats();
		}
	}
}
