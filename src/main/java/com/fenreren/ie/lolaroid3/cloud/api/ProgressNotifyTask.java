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
		if (owner.listener != null) {
			// progress is not forwarded to the listener
			ResultListener l = owner.listener;
			int progress = code;
		}
	}
}
