/*
 * Sends one ManualChooseMusic event for each start and stop pair through a shared instance,
 * holding the context from start until stop.
 */
package com.fenreren.ie.lolaroid3.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 选歌界面跟踪类，采用单例模式实现
 */
public final class MusicChooseTracker {

	public static boolean enabled = false;

	private static MusicChooseTracker instance = new MusicChooseTracker();

	/** 是否处于选歌界面 */
	private boolean started = false;

	private Context context = null;

	public static MusicChooseTracker getInstance() {
		return instance;
	}

	public final void start(Context context) {
		if (enabled) {
			started = true;
			this.context = context;
		}
	}

	public final void stop() {
		if (started && enabled) {
			MobclickAgent.onEvent(context, "ManualChooseMusic");
		}
		// The state is cleared even when nothing was sent, so a stray stop resets the tracker and
		// drops the context reference.
		started = false;
		context = null;
	}
}
