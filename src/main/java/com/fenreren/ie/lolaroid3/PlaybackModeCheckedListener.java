/*
 * Starts and stops recording from the record toggle on the effects player screen. Checking it in
 * record state 2 starts recording only if the service reports no status and the SD card is
 * mounted; it then disables the close, favorite, options, play and stop controls. Otherwise it
 * unchecks the toggle and shows an error. Unchecking aborts a recording in state 3 and re-enables
 * the four buttons, or ends a replay in state 4. In every case it then resumes the record
 * animation, re-enables the close image and unchecks auto beat.
 */
package com.fenreren.ie.lolaroid3;

import android.widget.CompoundButton;

import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.helpers.ErrorMessages;

final class PlaybackModeCheckedListener
	implements
		CompoundButton.OnCheckedChangeListener {
	final FXPlayerActivity activity;

	PlaybackModeCheckedListener(FXPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (activity.recordState == 2) {
				// A non-null status blocks recording, and its first element is the error code
				// shown below.
				if (activity.quickRecordService.getStatus() == null) {
					boolean sdcard = DeviceInfo.isSdCardMounted();

					if (sdcard) {
						FXPlayerActivity.startRecording(activity);
						activity.closeImage.setEnabled(false);
						activity.closeImage
							.setBackgroundResource(R.drawable.fx_music_choice_disabled);
						activity.favoriteButton.setEnabled(false);
						activity.optionsButton.setEnabled(false);
						activity.playButton.setEnabled(false);
						activity.stopButton.setEnabled(false);
					} else {
						// Unchecking here calls this listener again with false. With the record
						// state still 2, that run skips both the abort and the replay branches but
						// still resumes the animation and resets the close image and auto beat.
						activity.recordToggle.setChecked(false);
						// error code shown when no SD card is mounted
						ErrorMessages.showMessage(activity, -4098, 0);
					}
				} else {
					activity.recordToggle.setChecked(false);
					ErrorMessages.showMessage(activity,
						((Integer) activity.quickRecordService.getStatus().first).intValue(), 0);
				}
			}
		} else {
			if (activity.recordState == 3) {
				FXPlayerActivity.abortRecording(activity);
				activity.favoriteButton.setEnabled(true);
				activity.optionsButton.setEnabled(true);
				activity.playButton.setEnabled(true);
				activity.stopButton.setEnabled(true);
			} else if (activity.recordState == 4) {
				FXPlayerActivity.endReplay(activity);
				activity.recordProgress.reset();
			}
			FXPlayerActivity.continueRecordAnimation(activity);
			activity.closeImage.setEnabled(true);
			activity.closeImage.setBackgroundResource(R.drawable.fx_music_choice_enabled);
			activity.autoBeatToggle.setChecked(false);
		}
	}
}
