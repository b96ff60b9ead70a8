/*
 * Completion step that passes one stored boolean to the owning BooleanNotifier's listener, and
 * does nothing if none is set.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

import com.fenreren.ie.lolaroid3.helpers.Callback;

final class BooleanNotifyTask implements Callback {
	final BooleanNotifier owner;
	private boolean value = false;

	public BooleanNotifyTask(final BooleanNotifier notifier, boolean v) {
		owner = notifier;
		value = v;
	}

	@Override
	public void onComplete() {
		if (owner.listener != null) {
			owner.listener.onChanged(value);
		}
	}

}
