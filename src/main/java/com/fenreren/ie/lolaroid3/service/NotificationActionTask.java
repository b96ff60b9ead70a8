package com.fenreren.ie.lolaroid3.service;

import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

/**
 * Callback runner tied to a notification center; it only stores the center beside the callback
 * passed to the base runner.
 */
final class NotificationActionTask extends AsyncCallbackRunner {

    final NotificationCenter center;

    /**
     * Constructor for {@link NotificationCenter} Notification Action Task
     * 
     * @param center
     *        An instance of {@link NotificationCenter}
     * @param callback
     *        An instance of {@link Callback}
     */
    NotificationActionTask(NotificationCenter center, Callback callback) {
        super(callback);
        this.center = center;
    }
}
