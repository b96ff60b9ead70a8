/*
 * Calls access$4800 on the voice list activity when the toggle is checked and access$4900 when it
 * is unchecked; the button itself is not read.
 */
package com.fenreren.ie.lolaroid3;

import android.widget.CompoundButton;

final class ViewModeCheckedListener
	implements
		CompoundButton.OnCheckedChangeListener {
	final VoiceListActivity activity;

	ViewModeCheckedListener(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			VoiceListActivity.access$4800(activity);
		} else {
			VoiceListActivity.access$4900(activity);
		}
	}
}
