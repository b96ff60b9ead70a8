/*
 * Click handler that passes every click, whatever view sent it, to the activity's playVoiceEvent
 * with VoiceType.NICE_VOICE.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

import com.fenreren.ie.lolaroid3.audio.VoiceType;

final class NiceVoiceClickListener implements View.OnClickListener {
    
    final FXPlayerActivity activity;
    
    NiceVoiceClickListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.playVoiceEvent(VoiceType.NICE_VOICE);
    }

}
