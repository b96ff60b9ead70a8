/*
 * Links the effects player screen to its recording service. On connect it stores the service taken
 * from the binder, then restores effects and starts the music beats, which run only after the
 * service field is set. On disconnect it clears that field.
 */
package com.fenreren.ie.lolaroid3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenreren.ie.lolaroid3.service.QuickRecordBinder;

final class FxPlayerServiceConnection
	implements
		ServiceConnection {
	final FXPlayerActivity activity;

	FxPlayerServiceConnection(FXPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast assumes the bound service returns a QuickRecordBinder; any other binder throws
		// ClassCastException.
		QuickRecordBinder binder = (QuickRecordBinder) service;

		activity.quickRecordService = binder.getService();
		FXPlayerActivity.restoreWithEffects(activity);
		FXPlayerActivity.startMusicFileBeats(activity);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.quickRecordService = null;
	}
}
