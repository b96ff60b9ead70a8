/*
 * Wraps Umeng's session resume and pause calls. endSession pauses whenever tracking is enabled or
 * a session began earlier, so a session begun before disabling still gets closed.
 */
package com.fenreren.ie.lolaroid3.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 会话开始、结束跟踪类
 */
public final class SessionTracker {

	public static boolean enabled = false;

	/** 是否已开始会话 */
	private static boolean sessionStarted = false;

	public static void startSession(Context context) {
		if (enabled) {
			MobclickAgent.onResume(context);
			sessionStarted = true;
		}
	}

	public static void endSession(Context context) {
		if (enabled || sessionStarted) {
			MobclickAgent.onPause(context);
			sessionStarted = false;
		}
	}
}
