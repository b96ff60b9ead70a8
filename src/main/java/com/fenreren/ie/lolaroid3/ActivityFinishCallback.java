/*
 * Finishes the voice list activity as soon as any value is dispatched, whatever that value is; the
 * start notification is ignored.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.callback.DispatchListener;

final class ActivityFinishCallback
	implements
		DispatchListener {
	final VoiceListActivity activity;

	ActivityFinishCallback(VoiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValue(Object dictionary) {
		activity.finish();
	}

	@Override
	public void onStart() {
	}
}
