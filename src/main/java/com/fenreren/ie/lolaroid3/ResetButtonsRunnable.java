/*
 * Runnable that enables the favorite, options, play and stop buttons again and clears the
 * activity's currentRecord. It touches views, so it belongs on the UI thread.
 */
package com.fenreren.ie.lolaroid3;

final class ResetButtonsRunnable implements Runnable {
    final FXPlayerActivity activity;
    
    ResetButtonsRunnable(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        this.activity.favoriteButton.setEnabled(true);
        this.activity.optionsButton.setEnabled(true);
        this.activity.playButton.setEnabled(true);
        this.activity.stopButton.setEnabled(true);
        this.activity.currentRecord = null;

    }
}
