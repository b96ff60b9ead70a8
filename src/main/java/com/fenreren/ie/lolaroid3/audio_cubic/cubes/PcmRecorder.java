/*
 * Stands in for a microphone by sending zero-filled 16-bit buffers downstream from a background
 * thread. onStart sizes the buffers with AudioRecord.getMinBufferSize for the current format, sets
 * running and starts a SilentRecordTask, whose thread runs emitSilence until onStop clears
 * running. process ignores input, because this node only produces data.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.cubes;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.fenreren.ie.lolaroid3.audio_cubic.basement.Activatable;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;

public final class PcmRecorder extends AudioNode implements AudioFormatFeature, Activatable {
    /**
     * Package-visible so that emitSilence can read it. Each onStart sets it to the minimum record
     * buffer size in bytes.
     */
    int bufferSize = 0;
    private AudioFormatFeatureCore format = null;
    private boolean failed = false;
    // Volatile, so the silence thread sees onStop clear it.
    volatile boolean running = false;

    // Sends zero-filled buffers downstream while running, no faster than a microphone would: a
    // device's AudioTrack.write blocks once its buffer is full, but a track that does not block
    // would let this loop spin, so it sleeps while it is more than two buffers ahead of the clock.
    static void emitSilence(PcmRecorder recorder) {
        byte[] buffer;
        // 16-bit mono: two bytes a sample.
        long bytesPerSecond = 2L * recorder.format.getSampleRate();
        long start = System.currentTimeMillis();
        long emitted = 0;
        while (recorder.running) {
            int i;
            buffer = new byte[recorder.bufferSize];
            for (i = 0; i < buffer.length; i++) {
                buffer[i] = 0;
            }
            recorder.output(buffer);
            emitted += buffer.length;
            // For example, at 22050 Hz bytesPerSecond is 44100. After three 4096-byte buffers,
            // emitted is 12288, and subtracting 8192 leaves 4096 bytes, which is 92 ms. A loop
            // that has run for 10 ms then sleeps 82 ms.
            long ahead = (emitted - 2L * buffer.length) * 1000L / bytesPerSecond - (System.currentTimeMillis() - start);
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread without clearing running.
                    return;
                }
            }
        }
    }

    @Override
    public final void process(byte[] data) {

    }

    @Override
    public final void onInit() {
        this.format = new AudioFormatFeatureCore(22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    @Override
    public final void onStart() {
        if (!this.running) {
            this.bufferSize = AudioRecord.getMinBufferSize(this.format.getSampleRateInAndroid(), this.format.getChannelInAndroid(), this.format.getBitRateInAndroid());
            // On either error no thread starts and running stays false, so a later onStart tries
            // again.
            if (this.bufferSize == AudioRecord.ERROR_BAD_VALUE || this.bufferSize == AudioRecord.ERROR) {
                this.failed = true;
                return;
            }
            this.running = true;
            // running is set before the thread starts, so the loop in emitSilence does not exit
            // straight away.
            new Thread(new SilentRecordTask(this)).start();
            this.failed = false;
        }
    }

    @Override
    public final void onStop() {
        if (this.running) {
            // Only clears the flag. The thread exits after it finishes its current output and any
            // sleep.
            this.running = false;
        }
    }

    @Override
    public final void onRelease() {
        this.format = null;
    }

    @Override
    public final boolean hasFailed() {
        return this.failed;
    }

    @Override
    public final int getBitRate() {
        return this.format.getBitRate();
    }

    @Override
    public final int getChannel() {
        return this.format.getChannel();
    }

    @Override
    public final int getSampleRate() {
        return this.format.getSampleRate();
    }

    @Override
    public final void setBitRate(int bitRate) {
        this.format.setBitRate(bitRate);
    }

    @Override
    public final void setChannel(int channel) {
        this.format.setChannel(channel);
    }

    @Override
    public final void setSampleRate(int sampleRate) {
        this.format.setSampleRate(sampleRate);
    }
}
