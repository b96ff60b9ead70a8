/*
 * Writes Android log lines that carry a tag, the process id, the thread id and a millisecond
 * timestamp, gated by a global on/off switch and a minimum level.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.os.Process;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Debug log console
 */
public final class DebugLog {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int ERROR = Log.ERROR;

    /**
     * Messages below this level are dropped; VERBOSE lets both DEBUG and ERROR through, while
     * ERROR silences the debug calls.
     */
    public static int logLevel = VERBOSE;
    public static boolean enabled = true;

    public static void logDebugWithTag(String tag, String msg) {
        println(tag, msg, DEBUG);
    }

    public static void logErrorWithTag(String tag, String msg) {
        println(tag, msg, ERROR);
    }

    public static void logDebug(String msg) {
        println("DEBUG_TRACE", msg, DEBUG);
    }

    public static void logError(String msg) {
        println("DEBUG_TRACE", msg, ERROR);
    }

    private static void println(String tag, String msg, int level) {
        if (enabled && level >= logLevel) {
            long curTime = System.currentTimeMillis();
            String tid = "Pid:" + Process.myPid() + "-" + Thread.currentThread().getId();
            // A new SimpleDateFormat is built on each call, so no formatter instance is shared
            // between logging threads.
            Log.println(level, tag, "[" + tid + "] @"
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(curTime))
                    + " " + msg);
        }
    }
}
