/*
 * Hands a boolean to its single listener through a background runner that calls BooleanNotifyTask
 * when it completes.
 */
package com.fenreren.ie.lolaroid3.cloud.api;

import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

public final class BooleanNotifier implements Request {
	BooleanListener listener = null;

	public void setListener(BooleanListener l) {
		listener = l;
	}

	public void dispatch(boolean v) {
		// The listener is read only when the task completes, not here.
		Callback task = new BooleanNotifyTask(this, v);
		AsyncCallbackRunner background = new BooleanTask(this, task);
		background.start();
	}
}
