package com.fenreren.ie.lolaroid3.service;

import java.util.EventListener;

/**
 * Receives record state changes; the flag tells whether recording finished.
 */
public interface RecordStateListener extends EventListener {
    void onStateChanged(boolean finished);
}
