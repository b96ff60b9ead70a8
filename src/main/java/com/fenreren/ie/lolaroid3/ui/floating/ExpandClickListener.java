package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

/**
 * Click listener for expand panel to forward on event.
 */
final class ExpandClickListener
		implements View.OnClickListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The menu controller.
	 */
	ExpandClickListener(MenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// Forwarded only if a listener is set; clicks before setListener, or after clearing it,
		// are dropped.
		if (controller.listener != null) {
			controller.listener.onBadVoice();
		}
	}
}
