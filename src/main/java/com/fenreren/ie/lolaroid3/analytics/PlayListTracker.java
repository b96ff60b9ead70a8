/*
 * Collects statistics for the play-list screen in one shared instance and sends them as a single
 * timed ShowPlayList event. start zeroes the counters and stamps the time. While a session is
 * active and enabled, the setters and incrementPlayCount record values. reportPlayList then sends
 * everything and ends the session. Calls made before start or after the report are dropped.
 */
package com.fenreren.ie.lolaroid3.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 列歌界面信息跟踪类，使用单例模式实现
 */
public final class PlayListTracker {

    /**
     * This is checked at every step. Turning it off mid-session makes reportPlayList send nothing
     * and leaves started set until the next start.
     */
    public static boolean enabled = false;

    /** 单例模式类对象 */
    private static PlayListTracker instance = new PlayListTracker();

    /** 列歌界面播放次数 */
    private long playCount = 0;

    /** 列歌界面初始列歌数量 */
    private long initialListSize = 0;

    /** 列歌界面选择下的列歌数量 */
    private long dateSectionSize = 0;

    /** 列歌界面最终的列歌数量 */
    private long lastListSize = 0;

    /** 启动跟踪时的时间 */
    private long startTime = 0;

    /** 是否跟踪 */
    private boolean started = false;

    public static PlayListTracker getInstance() {
        return instance;
    }

    /**
     * 启动列歌界面信息跟踪
     */
    public final void start() {
        if (enabled) {
            playCount = 0;
            initialListSize = 0;
            dateSectionSize = 0;
            lastListSize = 0;
            startTime = System.currentTimeMillis();
            started = true;
        }
    }

    /**
     * 播放次数加1
     */
    public final void incrementPlayCount() {
        if (started && enabled) {
            playCount++;
        }
    }

    /**
     * 设置初始的列歌数量
     */
    public final void setInitialListSize(long initialListSize) {
        if (started && enabled) {
            // Each setter overwrites the field, so only the last value passed before the report is
            // sent.
            this.initialListSize = initialListSize;
        }
    }

    /**
     * 设置列歌界面选择日期范围后的数量
     */
    public final void setDateSectionSize(long sectionSize) {
        if (started && enabled) {
            this.dateSectionSize = sectionSize;
        }
    }

    /**
     * 设置结束列歌界面时最终的列歌数量
     */
    public final void setLastListSize(long lastListSize) {
        if (started && enabled) {
            this.lastListSize = lastListSize;
        }
    }

    /**
     * 上报全部数据
     */
    public final void reportPlayList(Context context) {
        if (started && enabled) {
            HashMap<String, String> map = new HashMap<>();

            map.put("play times", "" + playCount);
            map.put("init play list size", "" + initialListSize);
            map.put("date section size", "" + dateSectionSize);
            map.put("last play list size", "" + lastListSize);

            // The counts are sent as decimal strings, and the duration is in milliseconds since
            // start.
            MobclickAgent.onEventDuration(context, "ShowPlayList", map,
                    System.currentTimeMillis() - startTime);
            started = false;
        }
    }
}
