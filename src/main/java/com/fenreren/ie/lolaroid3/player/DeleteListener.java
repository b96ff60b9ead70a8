package com.fenreren.ie.lolaroid3.player;

import com.fenreren.ie.lolaroid3.process.base.Listener;

/**
 * Listener type that DeleteTask.setCallback casts to. Its onComplete runs from the task's
 * onComplete.
 */
public interface DeleteListener extends Listener {
    void onComplete();
}
