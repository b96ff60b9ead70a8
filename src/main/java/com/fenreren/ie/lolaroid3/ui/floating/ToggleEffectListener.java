package com.fenreren.ie.lolaroid3.ui.floating;

import android.widget.CompoundButton;

/**
 * Checked-change listener for effect panel to forward on event.
 */
final class ToggleEffectListener
		implements CompoundButton.OnCheckedChangeListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The menu controller.
	 */
	ToggleEffectListener(MenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changes made through setFirstEffectChecked are suppressed, so only user toggles reach the
		// listener; a null listener drops them.
		if (controller.listener != null &&
			!controller.suppressCallbacks) {
			controller.listener.onFirstEffectToggled(isChecked);
		}
	}
}
