/*
 * Callback for playing one raw PCM clip once, delivered whole as a single stream.
 */
package com.fenreren.ie.lolaroid3.audio;

import java.io.InputStream;

/**
 * Receives raw PCM (s16le, 22050 Hz, mono) to play once on the monitor output only.
 */
public interface StreamCallback {
    void onMonitorStream(InputStream input);
}
