/*
 * Runs on the UI thread, posted by UiThreadWorkCallback, and calls access$3300 with false on that
 * callback's activity.
 */
package com.fenreren.ie.lolaroid3;

final class ClearBusyRunnable
	implements
		Runnable {
	final UiThreadWorkCallback owner;

	ClearBusyRunnable(UiThreadWorkCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		VoiceListActivity.access$3300(owner.activity, false);
	}
}
