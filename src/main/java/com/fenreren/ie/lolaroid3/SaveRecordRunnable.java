/*
 * Runs after a take is replayed. It persists the current record, stores the unread flag and
 * notifies through FxPlayerCallback, then queues the button reset and the quick share on the UI
 * thread in that order.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;

/**
 * Saves the replayed record on a worker thread: the service has already written its audio file,
 * so this writes the record's data file beside it, which puts it in the record list.
 */
final class SaveRecordRunnable
	implements
		Runnable {
	final FXPlayerActivity activity;

	SaveRecordRunnable(FXPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Taken first: ResetButtonsRunnable drops the activity's reference on the UI thread.
		final VoiceRecord record = activity.currentRecord;
		RecordVoiceManager.saveRecord(record);
		AppSettings.saveHasUnreadRecord(true);
		new FxPlayerCallback(activity).onSaved();
		activity.runOnUiThread(new ResetButtonsRunnable(activity));
		// A record taken on WeChat's request goes back to WeChat.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FXPlayerActivity.quickShare(activity, record);
			}
		});
	}
}
