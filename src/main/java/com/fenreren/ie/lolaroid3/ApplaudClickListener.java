/*
 * Click handler that asks the owning FXPlayerActivity to play the applause voice event, whichever
 * view sent the click.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

import com.fenreren.ie.lolaroid3.audio.VoiceType;

final class ApplaudClickListener implements View.OnClickListener {
    final FXPlayerActivity activity;
    
    ApplaudClickListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.playVoiceEvent(VoiceType.APPLAUD);
    }

}
