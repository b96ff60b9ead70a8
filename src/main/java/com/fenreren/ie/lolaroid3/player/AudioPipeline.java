/*
 * Builds and drives a fixed chain of audio nodes from a PcmRecorder to a TrackPlayer, with two
 * StreamDecoders and a LoopMergeCubic between them that each mix a loaded stream into the recorded
 * signal. Streams arrive through the three callback methods. Each callback routes its stream to
 * one node by stopping that node, loading the stream and starting the node again. onStart and
 * onStop start and stop every node in different orders, while pause, resume, reset and status do
 * nothing.
 */
package com.fenreren.ie.lolaroid3.player;

import android.util.Pair;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.process.base.Lifecycle;
import com.fenreren.ie.lolaroid3.audio.BeatSoundLoader;
import com.fenreren.ie.lolaroid3.audio.BeatStreamCallback;
import com.fenreren.ie.lolaroid3.audio.BeatType;
import com.fenreren.ie.lolaroid3.audio.StreamCallback;
import com.fenreren.ie.lolaroid3.audio.VoiceStreamCallback;
import com.fenreren.ie.lolaroid3.audio_cubic.processing.LoopMergeCubic;
import com.fenreren.ie.lolaroid3.audio_cubic.processing.StreamDecoder;
import com.fenreren.ie.lolaroid3.audio_cubic.cubes.PcmRecorder;
import com.fenreren.ie.lolaroid3.audio_cubic.cubes.TrackPlayer;

import java.io.InputStream;

public final class AudioPipeline extends Lifecycle
        implements StreamCallback, BeatStreamCallback, VoiceStreamCallback {
    /**
     * All five nodes are created and linked in the constructor and never replaced.
     */
    private PcmRecorder head = null;
    private TrackPlayer tail = null;
    private StreamDecoder voiceDecoder = null;
    private StreamDecoder monitorDecoder = null;
    private LoopMergeCubic loopDecoder = null;

    /**
     * Constructor
     * Audioロジックを構築する<br/>
     * PcmRecorder -> monitorDecoder -> loopDecoder -> voiceDecoder -> TrackPlayer の順に繋ぐ。
     */
    public AudioPipeline() {
        if (this.head == null) {
            this.head = new PcmRecorder();
        }
        if (voiceDecoder == null) {
            voiceDecoder = new StreamDecoder();
        }
        if (monitorDecoder == null) {
            monitorDecoder = new StreamDecoder();
        }
        if (loopDecoder == null) {
            loopDecoder = new LoopMergeCubic();
        }
        if (this.tail == null) {
            this.tail = new TrackPlayer();
        }

        // 基本骨格の組み立て
        head.addChild(monitorDecoder);
        // The chain order is: the recorder feeds monitorDecoder, whose output passes through
        // loopDecoder and voiceDecoder to the player.
        monitorDecoder.addChild(loopDecoder);
        loopDecoder.addChild(voiceDecoder);
        voiceDecoder.addChild(tail);
    }

    /**
     * Passes this pipeline to BeatSoundLoader.load with the beat type; the pipeline implements the
     * stream callbacks.
     */
    public void attachListener(BeatType beatType) {
        BeatSoundLoader.load(LolaroidApplication.getContext(), this, beatType);
    }

    @Override
    public void onStream(InputStream input) {
        if (voiceDecoder != null) {
            voiceDecoder.stop();
            voiceDecoder.load(input, false);
            voiceDecoder.start();
        }
    }

    @Override
    public void onStream(InputStream input, boolean isUseMad) {
        if (loopDecoder != null) {
            loopDecoder.stop();
            loopDecoder.load(input, isUseMad);
            loopDecoder.start();
        }
    }

    @Override
    protected void onInit() {
        // DO NOTHING
    }

    @Override
    public void onMonitorStream(InputStream input) {
        // Same stop, load, start order as onStream, but this stream goes to monitorDecoder, the
        // first node after the recorder.
        if (monitorDecoder != null) {
            monitorDecoder.stop();
            monitorDecoder.load(input, false);
            monitorDecoder.start();
        }
    }

    /**
     * The player and the three mixers start before the recorder, the chain's source, is started.
     */
    @Override
    public void onStart() {
        tail.start();
        voiceDecoder.start();
        monitorDecoder.start();
        loopDecoder.start();
        head.start();
    }

    @Override
    public void onStop() {
        // The recorder is stopped first, then the player, then the three mixers.
        head.stop();
        tail.stop();
        voiceDecoder.stop();
        monitorDecoder.stop();
        loopDecoder.stop();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public Pair<Integer, String> getStatus() {
        // Returns no status.
        return null;
    }
}
