/*
 * Static bridge to the main looper: any thread can post work here, and it runs in turn with the
 * main thread's other messages.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, where listeners may touch views.
 */
public final class RunnableScheduler {

    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Queues the runnable on the main thread's looper and returns at once.
     */
    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
