/*
 * Completion step that passes the stored success message, the uploaded url, to CloudApi's listener
 * through onSuccess, and skips it when no listener is set.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

import com.fenreren.ie.lolaroid3.helpers.Callback;

final class SuccessNotifyTask implements Callback {
	final CloudApi owner;
	private String message = null;

	public SuccessNotifyTask(final CloudApi notifier, final String msgStr) {
		owner = notifier;
		message = msgStr;
	}

	@Override
	public void onComplete() {
		if (owner.listener != null) {
			owner.listener.onSuccess(message);
		}
	}
}
