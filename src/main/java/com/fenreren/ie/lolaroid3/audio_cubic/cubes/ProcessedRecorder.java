/*
 * Captures 16-bit PCM from the microphone with AudioRecord and sends each read downstream from a
 * background thread. onStart sizes the buffer, creates the recorder, and starts the native
 * processor with this node as its input delay source. It then starts recording and launches a
 * ProcessedRecordTask that runs pumpAudio. onStop clears running, stops and releases the recorder,
 * and stops the processor. When the debugEnabled preference is set, each chunk goes through the
 * processor before output; otherwise it goes out unchanged.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.cubes;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenreren.ie.lolaroid.audioProcessing.AudioProcessingJNI;
import com.fenreren.ie.lolaroid.audioProcessing.AudioProcessingJNI.InputDelaySource;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.Activatable;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.ConversionUtils;

public final class ProcessedRecorder extends AudioNode implements InputDelaySource, AudioFormatFeature, Activatable {
    /**
     * Obtained on each start from AudioProcessingJNI.getInstance for the current sample rate.
     * onRelease dereferences it, so onStart must have run at least once before onRelease.
     */
    AudioProcessingJNI processor = null;
    AudioRecord recorder = null;
    int bufferSize = 0;
    private AudioFormatFeatureCore format = null;
    /**
     * Package-visible so that pumpAudio can set it when a read throws.
     */
    boolean failed = false;
    // Volatile, so the read thread sees onStop clear it.
    volatile boolean running = false;

    // Reads from the microphone and sends each chunk downstream, optionally through the native processor.
    static void pumpAudio(ProcessedRecorder owner) {
        // One buffer is reused for every read. Each read is copied into a new chunk of exactly its
        // length before output, so downstream nodes never hold data that the next read overwrites.
        byte[] buffer = new byte[owner.bufferSize];
        while (owner.running) {
            byte[] chunk;
            int read;
            try {
                read = owner.recorder.read(buffer, 0, owner.bufferSize);
            } catch (Exception e) {
                owner.failed = true;
                owner.onStop();
                // onStop has cleared running, so the empty chunk this zero produces is the last
                // output before the loop ends.
                read = 0;
            }
            // AudioRecord.read returns negative error codes. Those reads are skipped and the loop
            // reads again.
            if (read >= 0) {
                chunk = new byte[read];
                System.arraycopy(buffer, 0, chunk, 0, read);
                if (AppPreferences.debugEnabled) {
                    short[] samples = ConversionUtils.bytesToShorts(chunk, chunk.length);
                    // Room for twice the input samples; the count returned by process sets
                    // how many are converted back to bytes.
                    short[] processed = new short[(samples.length * 2)];
                    owner.output(ConversionUtils.shortsToBytes(processed, owner.processor.process(samples, processed)));
                } else {
                    owner.output(chunk);
                }
            }
        }
    }

    @Override
    public final int getDelay() {
        // Returns 25 ms of samples; at 22050 Hz, 22050 * 5 / 200 = 551.
        return (this.format.getSampleRate() * 5) / 200;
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
            this.failed = false;
            this.bufferSize = AudioRecord.getMinBufferSize(this.format.getSampleRateInAndroid(), this.format.getChannelInAndroid(), this.format.getBitRateInAndroid());
            // getMinBufferSize reports unsupported settings as ERROR_BAD_VALUE or ERROR. Either
            // one falls through to failed = true below.
            if (this.bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                if (this.bufferSize != AudioRecord.ERROR) {
                    try {
                        this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, this.format.getSampleRateInAndroid(), this.format.getChannelInAndroid(), this.format.getBitRateInAndroid(), this.bufferSize);
                        // Set before the thread starts, so the loop in pumpAudio does not exit
                        // straight away.
                        this.running = true;
                        this.processor = AudioProcessingJNI.getInstance(this.format.getSampleRate());
                        this.processor.setInputDelaySource(this);
                        this.processor.start();
                        this.recorder.startRecording();
                        new Thread(new ProcessedRecordTask(this)).start();
                        // A successful setup returns here and skips the failed flag below.
                        return;
                    } catch (Exception e) {
                        // A failed setup frees the recorder and stops the processor, so a later
                        // start can try again.
                        this.running = false;
                        if (this.recorder != null) {
                            this.recorder.release();
                            this.recorder = null;
                        }
                        if (this.processor != null) {
                            this.processor.stop();
                        }
                    }
                }
            }
            this.failed = true;
        }
    }

    @Override
    public final void onStop() {
        if (this.running) {
            this.running = false;
            // If any of these calls throws, the node is marked failed, but recorder is still
            // cleared. running is already false, so the read thread stops.
            try {
                this.recorder.stop();
                this.recorder.release();
                this.processor.stop();
            } catch (Exception e) {
                this.failed = true;
            }
            this.recorder = null;
        }
    }

    @Override
    public final void onRelease() {
        this.format = null;
        this.processor.release();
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
