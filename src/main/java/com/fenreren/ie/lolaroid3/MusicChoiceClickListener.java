/*
 * Click handler that winds down the current record state, resets the record timer and auto-beat,
 * and opens MusicChoiceActivity for a result.
 */
package com.fenreren.ie.lolaroid3;

import android.content.Intent;
import android.view.View;

final class MusicChoiceClickListener implements View.OnClickListener {
    final FXPlayerActivity activity;
    
    MusicChoiceClickListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {

        // State 3 enables the four player buttons again, while state 4 stops recordProgress
        // instead. Any other state goes straight to the resets below.
        if (this.activity.recordState == 3) {
            this.activity.clearRecordToggleIfRecording();
            this.activity.favoriteButton.setEnabled(true);
            this.activity.optionsButton.setEnabled(true);
            this.activity.playButton.setEnabled(true);
            this.activity.stopButton.setEnabled(true);
        } else if (this.activity.recordState == 4) {
            this.activity.clearRecordToggleIfPaused();
            this.activity.recordProgress.stop();
        }

        this.activity.resetRecordTimer();
        this.activity.autoBeatToggle.setChecked(false);

        final Intent myIntent = new Intent(
                        this.activity, MusicChoiceActivity.class);

        // The result comes back to the activity's onActivityResult with request code 123.
        this.activity.startActivityForResult(myIntent, 123);

    }

}
