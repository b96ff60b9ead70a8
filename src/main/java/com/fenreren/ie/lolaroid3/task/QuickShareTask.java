/*
 * Wraps a ShareAction so callers deal with one dispatcher. perform reports its own start, builds
 * the share with the WeChat extras and listens to it as its DispatchListener. Each value the share
 * reports is passed through notifyValue to this task's listener.
 */
package com.fenreren.ie.lolaroid3.task;

import android.app.Activity;
import android.os.Bundle;

import com.fenreren.ie.lolaroid3.actions.ShareAction;
import com.fenreren.ie.lolaroid3.callback.DispatchListener;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.task.base.BaseTask;

/**
 * Sends a record that was taken on WeChat's request back to WeChat. The extras are those WeChat
 * started the screen with; the share answers WeChat's request with them (shareWithBundle). The
 * share's values are passed on to this task's listener.
 */
public final class QuickShareTask extends BaseTask implements DispatchListener {

	private VoiceRecord record = null;
	private Bundle extras = null;

	public QuickShareTask(Activity activity, VoiceRecord record, Bundle extras) {
		super(activity);
		this.record = record;
		this.extras = extras;
	}

	/**
	 * The share's start is not passed on, because perform has already reported it.
	 */
	@Override
	public final void onStart() {
	}

	@Override
	public final void onValue(Object value) {
		// Passed on unchanged, so a listener such as QuickShareListener sees the share's own
		// Boolean or message.
		notifyValue(value);
	}

	@Override
	public final void perform() {
		notifyStart();
		ShareAction action = new ShareAction(context, record, extras);
		action.setListener(this);
		action.start();
	}
}
