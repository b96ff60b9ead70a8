package com.fenreren.ie.lolaroid3.service;

import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

/**
 * Callback runner tied to a floating control window; it only stores the owner beside the callback
 * passed to the base runner.
 */
final class OverlayActionTask extends AsyncCallbackRunner {

    final FloatingRecordWindow owner;

    /**
     * Constructor for {@link FloatingRecordWindow} Overlay Action Task
     * 
     * @param owner
     *        An instance of {@link FloatingRecordWindow}
     * @param callback
     *        An instance of {@link Callback}
     */
    OverlayActionTask(FloatingRecordWindow owner, Callback callback) {
        super(callback);
        this.owner = owner;
    }
}
