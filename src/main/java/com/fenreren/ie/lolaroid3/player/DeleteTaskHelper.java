package com.fenreren.ie.lolaroid3.player;

import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

/**
 * Async callback runner that also holds the task it was created for.
 */
final class DeleteTaskHelper extends AsyncCallbackRunner {
    final DeleteTask task;
    
    DeleteTaskHelper(final DeleteTask task, final Callback callback) {
        super(callback);
        this.task = task;
    }
}
