/*
 * Runner that BooleanNotifier starts; it only hands the completion callback to AsyncCallbackRunner
 * and keeps its owner.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

final class BooleanTask extends AsyncCallbackRunner {
	final BooleanNotifier owner;

	BooleanTask(final BooleanNotifier notifier, final Callback postAction) {
		super(postAction);
		owner = notifier;
	}
}
