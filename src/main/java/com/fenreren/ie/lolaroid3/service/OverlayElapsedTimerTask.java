package com.fenreren.ie.lolaroid3.service;

import java.util.TimerTask;

final class OverlayElapsedTimerTask extends TimerTask {

    final FloatingRecordWindow owner;

    /**
     * Constructor for {@link FloatingRecordWindow} Elapsed Timer Task
     * 
     * @param owner
     *        An instance of {@link FloatingRecordWindow}
     */
    OverlayElapsedTimerTask(FloatingRecordWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Counts only while the owner is running; each run adds 100 and then starts the updater,
        // which refreshes the display on the main thread.
        if (owner.running) {
            owner.elapsedTicks += 100;
            owner.updater.start();
        }
    }
}
