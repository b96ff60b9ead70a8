/*
 * When effect work is done, posts a ClearBusyRunnable through runOnUiThread, so the activity is
 * touched only on its UI thread.
 */
package com.fenreren.ie.lolaroid3;

final class UiThreadWorkCallback
	implements
		com.fenreren.ie.lolaroid3.player.EffectStateListener {
	final VoiceListActivity activity;

	UiThreadWorkCallback(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWorkDone() {
		activity.runOnUiThread(new ClearBusyRunnable(this));
	}
}
