/*
 * Switches the beat source when the theme toggle changes, first setting the beats progress to 0 in
 * both cases. Checking selects THEME_BEATS, reports it to the effect tracker, and starts the
 * progress bar in style 1 with pink. Unchecking restores the activity's own beatsMode and resets
 * the bar.
 */
package com.fenreren.ie.lolaroid3;

import android.widget.CompoundButton;

import com.fenreren.ie.lolaroid3.analytics.EffectTracker;
import com.fenreren.ie.lolaroid3.audio.BeatType;
import com.fenreren.ie.lolaroid3.ui.ProgressColor;

final class ThemeCheckedListener
	implements
		CompoundButton.OnCheckedChangeListener {
	final FXPlayerActivity activity;

	ThemeCheckedListener(FXPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		FXPlayerActivity.changeBeatsProgress(activity, 0);
		if (isChecked) {
			BeatType beatType = BeatType.THEME_BEATS;

			// During a replay the beats mode goes to the recording service; otherwise it goes to
			// the audio engine, so exactly one of them is updated per change.
			if (activity.quickRecordService.isReplaying()) {
				activity.quickRecordService.setBeatsMode(beatType);
			} else {
				activity.audioEngine.attachListener(beatType);
			}
			EffectTracker.getInstance().reportBeat(activity, beatType);
			activity.playProgress.setStyle(1);
			activity.playProgress.setColor(ProgressColor.Pink);
			activity.playProgress.start();
		} else {
			if (activity.quickRecordService.isReplaying()) {
				activity.quickRecordService.setBeatsMode(activity.beatsMode);
			} else {
				activity.audioEngine.attachListener(activity.beatsMode);
			}
			activity.playProgress.reset();
		}
	}
}
