/*
 * Runnable that runs PcmRecorder.emitSilence for one recorder, on the thread that onStart creates.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.cubes;

final class SilentRecordTask implements Runnable {
    final PcmRecorder recorder;

    SilentRecordTask(PcmRecorder pcmRecorder) {
        this.recorder = pcmRecorder;
    }

    @Override
    public final void run() {
        PcmRecorder.emitSilence(this.recorder);
    }
}
