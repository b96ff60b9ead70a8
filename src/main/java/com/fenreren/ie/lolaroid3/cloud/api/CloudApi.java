/*
 * Relays upload outcomes to one ResultListener. Each report wraps its value in a notify task and
 * starts a background runner, and that task calls the listener on completion.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

public final class CloudApi implements CloudService {
	/**
	 * Shared with the notify tasks, which read it when they run; while it is null, reports are
	 * dropped.
	 */
	ResultListener listener = null;

	public void reportProgress(int progress) {
		Callback task = new ProgressNotifyTask(this, progress);
		AsyncCallbackRunner background = new ProgressTask(this, task);
		background.start();
	}

	@Override
	public void setListener(ResultListener l) {
		listener = l;
	}

	public void reportSuccess(final String msg) {
		Callback task = new SuccessNotifyTask(this, msg);
		AsyncCallbackRunner background = new SuccessTask(this, task);
		background.start();
	}

	public void reportError(final String msg) {
		Callback task = new ErrorNotifyTask(this, msg);
		AsyncCallbackRunner background = new ErrorTask(this, task);
		background.start();
	}
}
