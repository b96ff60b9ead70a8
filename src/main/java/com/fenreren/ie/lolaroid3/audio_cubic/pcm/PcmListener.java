/*
 * Receives each batch of 16-bit PCM samples that PcmReceiver delivers.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.pcm;

public interface PcmListener {
    public void onSamples(short[] samples);
}
