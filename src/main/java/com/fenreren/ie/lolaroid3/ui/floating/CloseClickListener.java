package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

/**
 * Click listener for close panel to forward on event.
 */
final class CloseClickListener
		implements View.OnClickListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The menu controller.
	 */
	CloseClickListener(MenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// Forwarded only if a listener is set; otherwise the click on the close button is silently
		// dropped.
		if (controller.listener != null) {
			controller.listener.onNiceVoice();
		}
	}
}
