/*
 * Encodes incoming 16-bit PCM buffers to MP3 with the native Lame encoder and appends the result
 * to a file whose path arrives through onMessage. onInit must run first, because the format
 * getters that onStart reads for the encoder settings use the format object it creates. onStart
 * opens the file and initialises the encoder, process encodes each buffer under the object lock,
 * and onStop flushes the encoder's last frames, destroys it and closes the stream. The writing
 * flag, tested once outside the lock and again inside it, keeps process away from a stream that
 * onStop has closed.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.cubes;

import android.media.AudioFormat;

import com.fenreren.ie.lolaroid.lame.Lame;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.Activatable;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.StringReceiver;
import com.fenreren.ie.lolaroid3.helpers.ConversionUtils;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Mp3FileWriter extends AudioNode implements AudioFormatFeature, Activatable, StringReceiver {
    /**
     * Opened by onStart and set back to null by onStop, so it is only usable while writing is
     * true.
     */
    private DataOutputStream output = null;
    private int bufferSize = 10240;
    private String outputPath = null;
    private AudioFormatFeatureCore format = null;
    private boolean failed = false;
    /**
     * True from a successful onStart to the next onStop, and guards both process and onStop.
     */
    private boolean writing = false;

    @Override
    public final void process(byte[] data) {
        if (this.writing && data != null) {
            synchronized (this) {
                // Tested again under the lock, because onStop may have closed the stream after the
                // first test.
                if (this.writing) {
                    try {
                        short[] samples = ConversionUtils.bytesToShorts(data, data.length);
                        // The encoded buffer is sized as LAME needs at worst, 1.25 bytes per
                        // input sample plus 7200. onStop reuses this size for the flush.
                        this.bufferSize = (int) (1.25 * samples.length) + 7200;
                        // For a 4096-sample chunk this gives 5120 + 7200 = 12320 bytes.
                        byte[] encoded = new byte[this.bufferSize];
                        int encodeSamples = Lame.encodeSamples(samples, encoded, samples.length, encoded.length);
                        // A negative count is an encoder error: that chunk is logged and dropped,
                        // and later chunks are still encoded.
                        if (encodeSamples >= 0) {
                            this.output.write(encoded, 0, encodeSamples);
                        } else {
                            DebugLog.logErrorWithTag("StreamMp3EncodedCubic", "encode mp3 error.");
                        }
                    } catch (IOException e) {
                        // A write error is only printed and does not set failed, so later buffers
                        // are still written.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onInit() {
        // Defaults to 22050 Hz, mono, 16-bit PCM. The setters change this object, so they only
        // work between onInit and onRelease.
        this.format = new AudioFormatFeatureCore(22050, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    @Override
    public final void onStart() {
        // A second start while writing, or a start with no path yet, does nothing and leaves
        // failed as it was.
        if (!this.writing && this.outputPath != null) {
            File file = new File(this.outputPath);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Target bitrate is sampleRate*bitRate*channels/1024; the onInit format gives
                // 22050*2*1/1024 = 43, as setBitRate keeps the Android constant 2. The mode
                // argument is 0 for two channels and 3 otherwise.
                Lame.initEncoder(getChannel(), getSampleRate(), ((getSampleRate() * getBitRate()) * getChannel()) / 1024, getChannel() != 2 ? 3 : 0, 5);
                // Append mode keeps any content already in the file and adds the new MP3 frames
                // after it.
                this.output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, true)));
                this.writing = true;
                this.failed = false;
            } catch (IOException e) {
                e.printStackTrace();
                // The IOException can come from createNewFile, before the encoder is initialised,
                // or from opening the stream after it; destroyEncoder is called in both cases.
                Lame.destroyEncoder();
                this.failed = true;
            }
        }
    }

    // Flushes the encoder's remaining frames and closes the file.
    @Override
    public final void onStop() {
        // Takes the same lock as process, so the flush never runs in the middle of encoding a
        // chunk.
        synchronized (this) {
            if (this.writing) {
                try {
                    // Sized from the last chunk seen in process, or 10240 if none arrived; both
                    // hold the 7200 bytes a LAME flush needs.
                    byte[] buffer = new byte[this.bufferSize];
                    int encodeSamples = Lame.encodeSamples(null, buffer, 0, buffer.length);
                    if (encodeSamples >= 0) {
                        this.output.write(buffer, 0, encodeSamples);
                        this.output.flush();
                    } else {
                        DebugLog.logErrorWithTag("StreamMp3EncodedCubic", "encode mp3 error.");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    this.failed = true;
                } finally {
                    // A failed flush or write still destroys the encoder and closes the file,
                    // which writes out what is buffered.
                    Lame.destroyEncoder();
                    try {
                        this.output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.failed = true;
                    }
                    this.output = null;
                }
                // Cleared even after a failed flush or close, so the next onStart opens the file
                // again.
                this.writing = false;
            }
        }
    }

    @Override
    public final void onRelease() {
        // With format gone, the getters and setters throw until onInit runs again.
        this.format = null;
    }

    @Override
    public final boolean hasFailed() {
        return this.failed;
    }

    /**
     * The format accessors all delegate to the format object, and onStart reads them to configure
     * the encoder.
     */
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

    @Override
    public final void onMessage(String path) {
        // The path takes effect at the next onStart; while writing, the file already open stays in
        // use.
        this.outputPath = path;
    }
}
