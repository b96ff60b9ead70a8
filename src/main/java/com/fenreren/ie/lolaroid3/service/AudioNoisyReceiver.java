/*
 * Reacts to the system's audio-becoming-noisy broadcast, sent when output is about to leave a
 * headset for the speaker. It stops replay and pauses a Player engine held by the owning
 * QuickRecordService, then reports the speaker route through updateHeadsetState(false).
 */
package com.fenreren.ie.lolaroid3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.fenreren.ie.lolaroid3.process.base.Player;

final class AudioNoisyReceiver extends BroadcastReceiver {

    final QuickRecordService service;

    /**
     * Constructor for {@link QuickRecordService} Audio Noisy Receiver
     * 
     * @param service
     *        An instance of {@link QuickRecordService}
     */
    AudioNoisyReceiver(QuickRecordService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && service.effectEngine != null) {
            if (service.effectEngine instanceof Player) {
                ((Player)service.effectEngine).stopReplay();
                ((Player)service.effectEngine).pausePlayback();
            }
            // The route is reported even when the engine is not a Player, so listeners hear of the
            // change either way.
            service.updateHeadsetState(false);
        }
    }
}
