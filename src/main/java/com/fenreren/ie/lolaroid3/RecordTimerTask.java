/*
 * Drives the recording clock from the timer thread: each run adds 100 ms to the take and updates
 * the ring from that thread. It then posts the timer text and the time-up check to the UI thread,
 * and all of its state lives in FXPlayerActivity fields that both threads read.
 */
package com.fenreren.ie.lolaroid3;

import java.util.TimerTask;

/**
 * Ticks every 100 ms while a take is recorded (state 3): advances the elapsed time and shows it on
 * the timer and the ring. maxRecordLength is the time left for this take (resetRecordTimer gives
 * the next take its 4000 ms again); when it runs out the take ends through finishRecording, which
 * replays it.
 */
final class RecordTimerTask
	extends
		TimerTask {
	final FXPlayerActivity activity;

	RecordTimerTask(FXPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs outside state 3 change nothing, so a take that is not recording keeps its length
		// and its time left.
		if (activity.recordState == 3) {
			activity.recordLength = activity.recordLength + 100;
			activity.maxRecordLength = activity.maxRecordLength - 100;
			// One full ring is 60000 ms, as in startRecording. The ring draws on its own thread,
			// and it is gone once the activity is torn down.
			int progress = activity.recordLength % 60000;
			// lastProgress skips repeated values; the modulo wraps the ring, so a take of 61000 ms
			// shows 1000 on it.
			if (progress != activity.lastProgress && activity.recordProgress != null) {
				activity.lastProgress = progress;
				activity.recordProgress.setElapsed(progress);
			}
			// Computed on the timer thread so the posted code acts on this tick's value: with 100
			// ms left, this tick brings it to 0 and ends the take.
			final boolean timeUp = activity.maxRecordLength <= 0;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked again because the state may leave 3 between posting and running;
					// then neither the text nor finishRecording runs.
					if (activity.recordState == 3) {
						activity.timerView.setTime(activity.recordLength);
						if (timeUp) {
							FXPlayerActivity.finishRecording(activity);
						}
					}
				}
			});
		}
	}
}
