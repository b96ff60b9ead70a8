package com.fenreren.ie.lolaroid3.cloud.api;

import com.fenreren.ie.lolaroid3.helpers.Callback;

final class ProgressNotifyTask implements Callback {
	final CloudApi owner;
	private int code = -1;

	public ProgressNotifyTask(final CloudApi notifier, int c) {
		owner = notifier;
		code = c;
	}

	@Override
	public void onComplete() {
		// A listener that shows progress (the share steps' dialogs) is told the percentage.
		if (owner.listener instanceof ProgressListener) {
			((ProgressListener) owner.listener).onResult(code, null);
		}
	}
}
