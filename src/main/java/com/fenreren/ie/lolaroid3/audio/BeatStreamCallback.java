package com.fenreren.ie.lolaroid3.audio;

import java.io.InputStream;

/**
 * Receives a beat to loop.
 */
public interface BeatStreamCallback {
    /**
     * The stream supports mark/reset from its start, so it can be rewound to loop. useMad is true
     * for an MP3 that is decoded with Mad, false for raw PCM (s16le, 22050 Hz, mono).
     */
    void onStream(InputStream input, boolean useMad);
}
