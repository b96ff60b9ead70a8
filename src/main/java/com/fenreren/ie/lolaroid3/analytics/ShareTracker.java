/*
 * Reports the outcome of one share action as a Share event through a shared instance. start
 * records the context and whether the share was direct. The first success or failure report after
 * start sends the event with state, channel and method. It then clears the session, so later
 * reports send nothing until start runs again.
 */
package com.fenreren.ie.lolaroid3.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 分享结果跟踪类，采用单例模式实现
 */
public final class ShareTracker {

    public static boolean enabled = false;

    private static ShareTracker instance = new ShareTracker();

    private boolean started = false;

    private boolean direct = false;

    private Context context = null;

    public static ShareTracker getInstance() {
        return instance;
    }

    public final void start(Context context, boolean direct) {
        if (enabled) {
            this.direct = direct;
            started = true;
            this.context = context;
        }
    }

    public final void reportShareSuccess(String channel) {
        if (started && enabled) {
            HashMap<String, String> map = new HashMap<>();

            map.put("state", "share success");
            map.put("channel", channel);
            if (direct) {
                map.put("method", "direct");
            } else {
                map.put("method", "indirect");
            }

            MobclickAgent.onEvent(context, "Share", map);
        }

        // The reset happens even when the tracker is disabled or not started. Each report
        // therefore ends any pending share and releases the held context.
        started = false;
        context = null;
    }

    public final void reportShareFailure(String channel) {
        if (started && enabled) {
            HashMap<String, String> map = new HashMap<>();

            map.put("state", "share failed");
            map.put("channel", channel);
            if (direct) {
                map.put("method", "direct");
            } else {
                map.put("method", "indirect");
            }

            MobclickAgent.onEvent(context, "Share", map);
        }

        started = false;
        context = null;
    }
}
