/*
 * Runs a Callback off the calling thread: start() lazily creates one fixed pool shared by all
 * instances under the class lock, then queues a CallbackRunnable that reposts itself through
 * RunnableScheduler before calling onComplete.
 */
package com.fenreren.ie.lolaroid3.helpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncCallbackRunner {
    private static ExecutorService executor;
    private int poolSize = 10;

    Callback callback;

    public AsyncCallbackRunner(Callback cb) {
        callback = cb;
    }

    public final void start() {
        synchronized (AsyncCallbackRunner.class) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(poolSize);
            }
            executor.execute(new CallbackRunnable(this));
        }
    }
}
