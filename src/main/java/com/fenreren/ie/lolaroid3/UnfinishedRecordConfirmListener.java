/*
 * Keeps the player, the prompt dialog and the unfinished record's name from when the prompt is
 * built. A click dismisses the dialog and loads the record by name; only a record that loads is
 * made current, and then the record toggle is turned on.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

/**
 * "Continue" of the unfinished-record prompt: closes the dialog and reopens the named record as
 * the current one, then starts recording, so the take goes on from the record's length and path.
 */
final class UnfinishedRecordConfirmListener
	implements
		View.OnClickListener {
	final FXPlayerActivity activity;
	final TwoButtonDialog dialog;
	final String recordName;

	UnfinishedRecordConfirmListener(FXPlayerActivity activity, TwoButtonDialog dialog, String recordName) {
		this.activity = activity;
		this.dialog = dialog;
		this.recordName = recordName;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the prompt closes even when the record can no longer be loaded.
		dialog.dismiss();
		// The name is the record's data file name, as finishRecording stored it. A record that is
		// gone reads as null, and then nothing more happens.
		VoiceRecord record = RecordVoiceManager.loadRecord(recordName);
		if (record != null) {
			// Set before the toggle, because recording starts from currentRecord.
			activity.currentRecord = record;
			activity.setRecordToggleOn();
		}
	}
}
