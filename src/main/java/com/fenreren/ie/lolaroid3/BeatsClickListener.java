/*
 * Click handler that resets the beats progress and routes a beats mode either to the replaying
 * record service or to the audio engine. It then refreshes the title.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

import com.fenreren.ie.lolaroid3.analytics.EffectTracker;
import com.fenreren.ie.lolaroid3.audio.BeatType;

final class BeatsClickListener implements View.OnClickListener {
    final FXPlayerActivity activity;

    BeatsClickListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Progress goes back to 0 before either branch runs.
        this.activity.applyBeatsProgress(0);

        // When not paused, the music-file beats mode is applied and reported to EffectTracker.
        // When paused, the activity's stored beatsMode is applied again and nothing is reported.
        if (!this.activity.paused) {

            final BeatType beatType = BeatType.MUSICFILE_BEATS;

            // While a replay runs, the mode goes to the record service instead of the live engine.
            if (this.activity.quickRecordService.isReplaying()) {
                this.activity.quickRecordService.setBeatsMode(beatType);
            } else {
                this.activity.audioEngine.attachListener(beatType);
            }

            EffectTracker.getInstance().reportBeat(this.activity, beatType);

        } else {

            if (this.activity.quickRecordService.isReplaying()) {
                this.activity.quickRecordService.setBeatsMode(this.activity.beatsMode);
            } else {
                this.activity.audioEngine.attachListener(this.activity.beatsMode);
            }

        }

        this.activity.updateTitle();
    }
}
