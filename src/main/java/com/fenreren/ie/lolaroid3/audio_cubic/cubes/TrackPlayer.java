/*
 * Plays incoming 16-bit PCM through a streaming AudioTrack and passes every written buffer to the
 * native processor's analyze. It serves as the processor's output delay source: getDelay reports
 * how many written samples the track has not played yet. process keeps that estimate by adding
 * each write and subtracting how far the playback head has moved. onStart creates and starts the
 * track and the processor, process writes under the object lock, and onStop stops both under the
 * same lock, so no write runs while the track is being stopped and released.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.cubes;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.fenreren.ie.lolaroid.audioProcessing.AudioProcessingJNI;
import com.fenreren.ie.lolaroid.audioProcessing.AudioProcessingJNI.OutputDelaySource;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.Activatable;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.helpers.ConversionUtils;

public final class TrackPlayer extends AudioNode implements OutputDelaySource, AudioFormatFeature, Activatable {
    private boolean playing = false;
    private AudioTrack track = null;
    private int bufferSize = 0;
    private AudioFormatFeatureCore format = null;
    private boolean failed = false;
    private AudioProcessingJNI processor = null;
    /**
     * Playback head position from the previous process call, in frames.
     */
    private long lastHeadPosition = 0;
    /**
     * Samples written since onStart minus the samples the head has passed, which is the value
     * getDelay returns.
     */
    private long playedSamples = 0;

    @Override
    public final int getDelay() {
        return (int) this.playedSamples;
    }

    @Override
    public final void process(byte[] data) {
        if (this.playing && data != null) {
            synchronized (this) {
                if (this.playing) {
                    // Counts samples written but not yet played by the track.
                    this.playedSamples = (this.track.write(data, 0, data.length) >> 1) + this.playedSamples;
                    long playbackHeadPosition = this.track.getPlaybackHeadPosition();
                    // The first reading after a start, or a head that has moved backwards, becomes
                    // the new baseline, so the subtraction below is zero instead of negative.
                    if (playbackHeadPosition < this.lastHeadPosition || this.lastHeadPosition == -1) {
                        this.lastHeadPosition = playbackHeadPosition;
                    }
                    // For example, a 4096-byte write adds 2048. If the head moved from 1000 to
                    // 2500, 1500 is taken off, so a count that started at 0 becomes 548.
                    this.playedSamples -= playbackHeadPosition - this.lastHeadPosition;
                    this.lastHeadPosition = playbackHeadPosition;
                    short[] samples = ConversionUtils.bytesToShorts(data, data.length);
                    this.processor.analyze(samples);
                }
            }
        }
    }

    @Override
    public final void onInit() {
        this.format = new AudioFormatFeatureCore(22050, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    @Override
    public final void onStart() {
        if (!this.playing) {
            this.bufferSize = AudioTrack.getMinBufferSize(this.format.getSampleRateInAndroid(), this.format.getChannelInAndroid(), this.format.getBitRateInAndroid());
            this.track = new AudioTrack(AudioManager.STREAM_MUSIC, this.format.getSampleRateInAndroid(), this.format.getChannelInAndroid(), this.format.getBitRateInAndroid(), this.bufferSize, AudioTrack.MODE_STREAM);
            this.track.play();
            // -1 tells process to take its first head reading as the baseline.
            this.lastHeadPosition = -1;
            this.playedSamples = 0;
            this.processor = AudioProcessingJNI.getInstance(this.format.getSampleRate());
            this.processor.setOutputDelaySource(this);
            this.processor.start();
            // Set last, so process does nothing until the track and the processor are running.
            this.playing = true;
        }
    }

    @Override
    public final void onStop() {
        // The outer test skips the lock when the player is already stopped. playing is cleared
        // under the lock, so a process call waiting on it sees false and writes nothing.
        if (this.playing) {
            synchronized (this) {
                this.playing = false;
                if (this.track != null) {
                    this.track.stop();
                    this.track.release();
                    this.processor.stop();
                    this.track = null;
                }
            }
        }
    }

    @Override
    public final void onRelease() {
        // With format gone, the getters and setters throw until onInit runs again. The processor
        // must exist, so onStart has to have run before this.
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
