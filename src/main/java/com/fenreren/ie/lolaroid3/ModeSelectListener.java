/*
 * Progress listener that passes each reported progress value unchanged to the activity's
 * applyEffectProgress.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.ui.ProgressListener;

final class ModeSelectListener implements ProgressListener  {
    final FXPlayerActivity activity;
    
    ModeSelectListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(final int progress) {
        this.activity.applyEffectProgress(progress);
    }

}
