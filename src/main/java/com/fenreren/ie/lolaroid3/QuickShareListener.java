/*
 * Ends the player screen once the quick share reports a value of any kind; its start report
 * changes nothing.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.callback.DispatchListener;

/**
 * Listener of the quick share that sends a record back to WeChat. Any result closes the player,
 * which returns the user to WeChat; the share itself reports its success or failure.
 */
final class QuickShareListener
	implements
		DispatchListener {
	final FXPlayerActivity activity;

	QuickShareListener(FXPlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The player stays as it is while the share runs.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onValue(Object value) {
		// The value is not inspected, so a Boolean, a message or a step name all close the screen
		// on the first report.
		activity.finish();
	}
}
