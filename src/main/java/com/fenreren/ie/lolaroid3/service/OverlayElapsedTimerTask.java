package com.fenreren.ie.lolaroid3.service;

import java.util.TimerTask;

final class OverlayElapsedTimerTask extends TimerTask {

    final FloatingControlWindow owner;

    /**
     * Constructor for {@link FloatingControlWindow} Elapsed Timer Task
     * 
     * @param owner
     *        An instance of {@link FloatingControlWindow}
     */
    OverlayElapsedTimerTask(FloatingControlWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Counts only while the owner is running; each run adds 100 and then notifies the listener
        // on the timer's thread.
        if (owner.running) {
            owner.elapsedTicks += 100;
            owner.listener.onComplete();
        }
    }
}
