/*
 * Progress listener that turns off auto-beat and applies the new progress. When the activity is
 * paused, it first resets progress to 0, refreshes the title and attaches the stored beatsMode
 * again.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.ui.ProgressListener;

final class EffectModeChangeListener implements ProgressListener {
    final FXPlayerActivity activity;
    
    EffectModeChangeListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(final int progress) {
        this.activity.autoBeatToggle.setChecked(false);

        if (this.activity.paused) {

            this.activity.applyBeatsProgress(0);
            this.activity.updateTitle();
            
            if (this.activity.quickRecordService.isReplaying()) {
                this.activity.quickRecordService.setBeatsMode(this.activity.beatsMode);
            } else {
                this.activity.audioEngine.attachListener(this.activity.beatsMode);
            }

        }

        // When paused, applyBeatsProgress runs twice, first with 0 and then with this value, so
        // the reported progress is the last one applied.
        this.activity.applyBeatsProgress(progress);

    }

}
