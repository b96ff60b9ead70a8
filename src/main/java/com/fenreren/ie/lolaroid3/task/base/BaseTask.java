/*
 * Adds nothing to EventDispatcher beyond a common supertype for record tasks, and passes the
 * context straight through.
 */
package com.fenreren.ie.lolaroid3.task.base;

import android.content.Context;

import com.fenreren.ie.lolaroid3.callback.EventDispatcher;

/**
 * Base of the tasks the main screen starts when a record is done: set a listener, then start().
 */
public abstract class BaseTask extends EventDispatcher {

	public BaseTask(Context context) {
		super(context);
	}
}
