/*
 * Click handler that passes every click to the activity's playVoiceEvent with VoiceType.BAD_VOICE
 * and ignores which view was clicked.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

import com.fenreren.ie.lolaroid3.audio.VoiceType;

final class BadVoiceClickListener implements View.OnClickListener {
    final FXPlayerActivity activity;
    
    BadVoiceClickListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.playVoiceEvent(VoiceType.BAD_VOICE);
    }

}
