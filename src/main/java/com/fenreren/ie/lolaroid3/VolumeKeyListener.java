/*
 * Swipe listener that turns a swipe into a click on one of the activity's buttons, chosen by
 * direction and by which panel is visible.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

import com.fenreren.ie.lolaroid3.ui.gesture.SwipeListener;

final class VolumeKeyListener implements
                SwipeListener {
    final FXPlayerActivity activity;
    
    VolumeKeyListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwipe(final int direction) {

        // Direction 1 clicks save or record, and -1 clicks delete or share. Any other direction
        // does nothing, as does a swipe when none of the checked panels is visible.
        if (direction == 1) {

            // The beats panel is checked first, so when it is visible it wins over the effect or
            // voice panel.
            if (this.activity.beatsPanel.getVisibility() == View.VISIBLE) {
                this.activity.saveButton.performClick();
            } else if (this.activity.effectPanel.getVisibility() == View.VISIBLE) {
                this.activity.recordButton.performClick();
            }

        } else if (direction == -1) {

            if (this.activity.beatsPanel.getVisibility() == View.VISIBLE) {

                this.activity.deleteButton.performClick();

            } else if (this.activity.voicePanel.getVisibility() == View.VISIBLE) {

                this.activity.shareButton.performClick();

            }

        }

    }

}
