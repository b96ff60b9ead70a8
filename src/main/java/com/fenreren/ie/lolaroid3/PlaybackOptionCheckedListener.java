/*
 * Passes the toggle's new checked state straight to FXPlayerActivity.setFirstEffectOn for the
 * effects player activity; nothing else is read or changed.
 */
package com.fenreren.ie.lolaroid3;

import android.widget.CompoundButton;

final class PlaybackOptionCheckedListener
	implements
		CompoundButton.OnCheckedChangeListener {
	final FXPlayerActivity activity;

	PlaybackOptionCheckedListener(FXPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		FXPlayerActivity.setFirstEffectOn(activity, isChecked);
	}
}
