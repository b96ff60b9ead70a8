/*
 * Completion hook that CallbackRunnable calls on its second run.
 */
package com.fenreren.ie.lolaroid3.helpers;

public abstract interface Callback {
    public abstract void onComplete();
}
