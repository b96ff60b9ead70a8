package com.fenreren.ie.lolaroid3.helpers;

/**
 * Two-phase task: it runs first on the executor pool, then again after RunnableScheduler posts it.
 */
final class CallbackRunnable implements Runnable {
    private boolean started;
    final AsyncCallbackRunner owner;

    CallbackRunnable(AsyncCallbackRunner runner) {
        this.owner = runner;
        // Each runnable must make exactly one pass through the executor before it delivers.
        this.started = false;
    }

    @Override
    public final void run() {
        // The first run only reposts this runnable; the second run delivers the callback
        if (!this.started) {
            this.started = true;
            RunnableScheduler.post(this);
        } else if (this.owner.callback != null) {
            this.owner.callback.onComplete();
        }
    }
}
