package com.fenreren.ie.lolaroid3.service;

import java.util.EventListener;

/**
 * Receives the headset route changes: true while a headset takes the sound (the service's engine
 * then plays it), false when the speaker does.
 */
public interface RecordStateListener extends EventListener {
    void onStateChanged(boolean headset);
}
