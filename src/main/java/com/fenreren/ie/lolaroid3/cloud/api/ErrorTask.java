/*
 * Runner that CloudApi.reportError starts, passing the error notify task to AsyncCallbackRunner as
 * its completion callback.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

final class ErrorTask extends AsyncCallbackRunner {
	final CloudApi owner;

	ErrorTask(final CloudApi notifier, final Callback postAction) {
		super(postAction);
		owner = notifier;
	}
}
