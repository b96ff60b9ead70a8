/*
 * Runnable that runs ProcessedRecorder.pumpAudio for one recorder, on the thread that onStart
 * creates.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.cubes;

final class ProcessedRecordTask implements Runnable {
    final ProcessedRecorder owner;

    ProcessedRecordTask(ProcessedRecorder processedRecorder) {
        this.owner = processedRecorder;
    }

    @Override
    public final void run() {
        ProcessedRecorder.pumpAudio(this.owner);
    }
}
