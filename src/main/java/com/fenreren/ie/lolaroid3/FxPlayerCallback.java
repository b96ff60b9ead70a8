/*
 * Passes the save task's completion on to the player screen: onSaved posts an FxPlayerTask, built
 * over this callback, to the activity's UI thread.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.player.SaveListener;

/**
 * Told when a finished record has been saved; shows the unread mark on the player's list button.
 */
final class FxPlayerCallback
	implements
		SaveListener {
	final FXPlayerActivity activity;

	FxPlayerCallback(FXPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSaved() {
		// The save runs on a worker thread, so the icon is changed on the UI thread.
		activity.runOnUiThread(new FxPlayerTask(this));
	}
}
