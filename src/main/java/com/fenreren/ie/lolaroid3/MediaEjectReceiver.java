/*
 * Logs the action of every broadcast it receives for the voice list. For a media-eject broadcast,
 * it shows the SD card dialog, but only while the SD card still reads as mounted.
 */
package com.fenreren.ie.lolaroid3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;

final class MediaEjectReceiver
	extends
		BroadcastReceiver {
	final VoiceListActivity activity;

	MediaEjectReceiver(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.logDebugWithTag("VoiceListActivity", intent.getAction());
		if (DeviceInfo.isSdCardMounted()
			&& intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
			// The dialog is shown only if none exists yet or the existing one is hidden, so a
			// dialog already on screen is not shown again.
			if (activity.sdCardDialog == null || !activity.sdCardDialog.isShowing()) {
				activity.showSdCardDialog();
			}
		}
	}
}
