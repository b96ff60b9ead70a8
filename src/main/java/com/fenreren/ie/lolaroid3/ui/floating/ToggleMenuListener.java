package com.fenreren.ie.lolaroid3.ui.floating;

import android.widget.CompoundButton;

/**
 * Checked-change listener for effect panel to forward on event.
 */
final class ToggleMenuListener
		implements CompoundButton.OnCheckedChangeListener {
	final MenuController controller;

	/**
	 * Constructs the listener.
	 * @param controller The menu controller.
	 */
	ToggleMenuListener(MenuController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changes made through setSecondEffectChecked are suppressed, so only user toggles reach the
		// listener; a null listener drops them.
		if (controller.listener != null &&
			!controller.suppressCallbacks) {
			controller.listener.onSecondEffectToggled(isChecked);
		}
	}
}
