/*
 * Callback interface with a single no-argument notice that a recording has finished.
 */
package com.fenreren.ie.lolaroid3.service;

import java.util.EventListener;

public interface RecordFinishedListener extends EventListener {
    void onFinished();
}
