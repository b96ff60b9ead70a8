/*
 * While the activity's player is playing, adds 100 to the elapsed time on each run and shows it on
 * the progress view if one exists.
 */
package com.fenreren.ie.lolaroid3;

import java.util.TimerTask;

final class ProgressTimerTask extends
	TimerTask {
	final VoiceListActivity activity;

	ProgressTimerTask(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.player.isPlaying()) {
			// Time advances only while playing, so a pause freezes the count and does not reset
			// it.
			activity.elapsedTime = activity.elapsedTime + 100;
			if (activity.progressView != null) {
				activity.progressView.setProgress(activity.elapsedTime);
			}
		}
	}
}
