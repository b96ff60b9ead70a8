/*
 * Completion step that passes one stored percentage to CloudApi's listener, but only if that
 * listener also implements ProgressListener; otherwise the value is dropped.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

import com.fenreren.ie.lolaroid3.helpers.Callback;

final class ProgressNotifyTask implements Callback {
	final CloudApi owner;
	private int progress = -1;

	public ProgressNotifyTask(final CloudApi notifier, int progress) {
		owner = notifier;
		this.progress = progress;
	}

	@Override
	public void onComplete() {
		// A listener that shows progress (the share steps' dialogs) is told the percentage.
		if (owner.listener instanceof ProgressListener) {
			((ProgressListener) owner.listener).onResult(progress, null);
		}
	}
}
