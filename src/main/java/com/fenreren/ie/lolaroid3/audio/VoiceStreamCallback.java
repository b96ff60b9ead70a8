/*
 * Callback that takes one whole voice clip as a single stream, as VoiceSoundLoader delivers it.
 */
package com.fenreren.ie.lolaroid3.audio;

import java.io.InputStream;

/**
 * Receives a sound clip (raw PCM, s16le, 22050 Hz, mono) to play once into the output that is
 * recorded.
 */
public interface VoiceStreamCallback {
    void onStream(InputStream input);
}
