/*
 * Builds and drives a graph of audio nodes. A ProcessedRecorder root feeds a PcmReceiver and two
 * effect slots, which run through an EffectProcessor and a LoopMergeCubic into a decoder. That
 * decoder feeds both an MP3 file writer and a second decoder ending at a TrackPlayer. onInit must
 * run before the other calls, because applyEffects creates the nodes they use. Slots 0 and 1 are
 * switched between their configured type and DIRECT, and their parameters are read and written as
 * strings. Incoming streams load into one of three nodes depending on the callback, and a playing
 * flag gates the track player.
 */
package com.fenreren.ie.lolaroid3.player;

import android.util.Pair;

import com.fenreren.ie.lolaroid.effect.VoiceEffectListener;
import com.fenreren.ie.lolaroid.effect.VoiceEffectType;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.audio.BeatStreamCallback;
import com.fenreren.ie.lolaroid3.audio.StreamCallback;
import com.fenreren.ie.lolaroid3.audio.VoiceStreamCallback;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.Activatable;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.StreamLoader;
import com.fenreren.ie.lolaroid3.audio_cubic.effects.base.FxEffectBase;
import com.fenreren.ie.lolaroid3.audio_cubic.effects.base.TypedEffect;
import com.fenreren.ie.lolaroid3.audio_cubic.cubes.Mp3FileWriter;
import com.fenreren.ie.lolaroid3.audio_cubic.cubes.ProcessedRecorder;
import com.fenreren.ie.lolaroid3.audio_cubic.cubes.TrackPlayer;
import com.fenreren.ie.lolaroid3.audio_cubic.pcm.PcmListener;
import com.fenreren.ie.lolaroid3.audio_cubic.pcm.PcmReceiver;
import com.fenreren.ie.lolaroid3.audio_cubic.processing.EffectProcessor;
import com.fenreren.ie.lolaroid3.audio_cubic.processing.LoopMergeCubic;
import com.fenreren.ie.lolaroid3.audio_cubic.processing.StreamDecoder;
import com.fenreren.ie.lolaroid3.helpers.ErrorMessages;
import com.fenreren.ie.lolaroid3.process.base.AudioListenable;
import com.fenreren.ie.lolaroid3.process.base.AudioSource;
import com.fenreren.ie.lolaroid3.process.base.Player;
import com.fenreren.ie.lolaroid3.process.base.SourcePathSetter;

import java.io.InputStream;

public final class EffectController extends AudioSource implements 
            VoiceEffectListener,
            com.fenreren.ie.lolaroid3.process.base.EffectController,
            AudioListenable,
            SourcePathSetter,
            Player,
            StreamCallback,
            BeatStreamCallback,
            VoiceStreamCallback {
    
    /**
     * Type applied to slot 0 when it is enabled, and reported by effectAt(0). The field below does
     * the same for slot 1.
     */
    private FXEffectType effectType = FXEffectType.DIRECT;
    private FXEffectType secondEffectType = FXEffectType.DIRECT;
    /**
     * Type applied to a slot when it is disabled. It stays DIRECT because nothing in this class
     * reassigns it.
     */
    private FXEffectType defaultEffectType = FXEffectType.DIRECT;
    
    /**
     * Root of the graph, a ProcessedRecorder, created by the first applyEffects call.
     */
    private AudioNode mainChain = null;
    private AudioNode trackPlayer = null;
    
    /**
     * Effect nodes currently linked into slots 0 and 1.
     */
    private TypedEffect firstEffect = null;
    private TypedEffect secondEffect = null;
    /**
     * Last detached FxEffectBase node from each slot, kept so that selecting its type again reuses
     * that instance.
     */
    private TypedEffect lastFirstEffect = null;
    private TypedEffect lastSecondEffect = null;
    
    private AudioNode mainDecoder = null;
    private AudioNode playbackDecoder = null;
    private AudioNode loopMerge = null;
    private AudioNode fileWriter = null;
    
    private PcmReceiver pcmReceiver = null;
    private EffectProcessor effectProcessor = null;
    
    /**
     * Stored by setSourcePath and returned by getSourcePath.
     */
    private String outputPath = null;
    /**
     * Set by play and cleared by pausePlayback. Only startReplay reads it.
     */
    private boolean playing = false;
    
    /**
     * Only records the configured types; no node exists until onInit.
     */
    public EffectController(final FXEffectType firstEffectType, 
            final FXEffectType secondEffectType) {
        this.effectType = firstEffectType;
        this.secondEffectType = secondEffectType;
    }
    
    /**
     * Creates the graph on first use and swaps one or both effect slots; a null type leaves that
     * slot's node in place. Both slots must hold a node before the linking steps at the end, so
     * the first call needs two non-null types, as onInit passes.
     */
    private void applyEffects(final FXEffectType firstEffectType, final FXEffectType secondEffectType) {
        
        // Shared nodes are created only on the first call and kept after that.
        if (mainChain == null) {
            mainChain = new ProcessedRecorder();
        }
        
        if (pcmReceiver == null) {
            pcmReceiver = new PcmReceiver();
            mainChain.addChild(pcmReceiver);
        }
        
        // A detached effect is kept and reused when the same type is requested again
        if (firstEffectType != null) {
            // The old node is stopped and stripped of its children before removal. Clearing drops
            // its link to the second slot, which the linking steps at the end restore.
            if (firstEffect !=null) {
                firstEffect.stop();
                firstEffect.clearChildren();
                mainChain.removeChild(firstEffect);
                
                if (firstEffect instanceof FxEffectBase) {
                    lastFirstEffect = firstEffect;
                }
            }
            // DIRECT is always created fresh.
            if (lastFirstEffect != null && firstEffectType != FXEffectType.DIRECT) {
                // Example: slot 0 is configured as type T and is enabled, then disabled. The T
                // node is detached into lastFirstEffect and a new DIRECT node takes its place.
                // Enabling again finds lastFirstEffect of type T and links that same instance back
                // in.
                if (lastFirstEffect.getEffectType() == firstEffectType) {
                    firstEffect = lastFirstEffect;
                } else {
                    firstEffect = FxEffect.createEffectByType(firstEffectType);
                }
            } else {
                firstEffect = FxEffect.createEffectByType(firstEffectType);
            }
        }
        
        if (secondEffectType != null) {
            if (secondEffect != null) {
                secondEffect.stop();
                secondEffect.clearChildren();
                // The second node hangs off the first, so it is removed from firstEffect rather
                // than from the root. This requires firstEffect to be set.
                firstEffect.removeChild(secondEffect);
                
                if (secondEffect instanceof FxEffectBase)
                {
                    lastSecondEffect = secondEffect;
                }
            }
            // Same reuse rule as slot 0, based on lastSecondEffect.
            if (lastSecondEffect != null && secondEffectType != FXEffectType.DIRECT) {
                if (lastSecondEffect.getEffectType() == secondEffectType) {
                    secondEffect = lastSecondEffect;
                }
                else {
                    secondEffect = FxEffect.createEffectByType(secondEffectType);
                }
            } else {
                secondEffect = FxEffect.createEffectByType(secondEffectType);
            }
        }
        
        if (effectProcessor == null) {
            effectProcessor = new EffectProcessor();
        }
        if (mainDecoder == null) {
            mainDecoder = new StreamDecoder();
        }
        
        if (playbackDecoder == null) {
            playbackDecoder = new StreamDecoder();
        }
        
        if (loopMerge == null) {
            loopMerge = new LoopMergeCubic();
        }
        
        if (fileWriter == null) {
            fileWriter = new Mp3FileWriter();
        }
        
        if (trackPlayer == null) {
            trackPlayer = new TrackPlayer();
        }

        // The links are made again on every call so that a swapped node joins the chain: root,
        // first effect, second effect, processor, loop merge, main decoder. The main decoder feeds
        // both the file writer and the playback decoder, and the playback decoder feeds the track
        // player.
        mainChain.addChild(firstEffect);
        firstEffect.addChild(secondEffect);
        secondEffect.addChild(effectProcessor);
        effectProcessor.addChild(loopMerge);
        loopMerge.addChild(mainDecoder);
        mainDecoder.addChild(fileWriter);
        mainDecoder.addChild(playbackDecoder);
        playbackDecoder.addChild(trackPlayer);
    }
    
    /**
     * Slot 0 is checked first, so when both slots share a type the result is 0. A type in neither
     * slot gives -1.
     */
    @Override
    public final int indexOfEffect(final FXEffectType effect) {
        int index = -1;
        if (effect == this.effectType) {
            index = 0;
        } else if (effect == this.secondEffectType) {
            index = 1;
        }
        return index;
    }
    
    /**
     * Any index other than 0 or 1 gives null.
     */
    @Override
    public final FXEffectType effectAt(final int effectIndex) {
        FXEffectType effect = null;
        switch (effectIndex) {
            case 0:
                effect = this.effectType;
                break;
            case 1:
                effect = this.secondEffectType;
                break;
            default:
                break;
        }
        return effect;
    }

    /**
     * Enabling applies the configured type and disabling applies DIRECT. It passes null for the
     * other slot so that slot is left alone. The new node is then started here, because
     * applyEffects does not start nodes. Other indices do nothing.
     */
    @Override
    public final void setEffectEnabled(final int effectIndex, final boolean enabled) {
        
        switch (effectIndex) {
            
            case 0:
                applyEffects(enabled? this.effectType : this.defaultEffectType, null);
                this.firstEffect.start();
                break;
                
            case 1:
                applyEffects(null, enabled? this.secondEffectType : this.defaultEffectType);
                this.secondEffect.start();
                break;
                
            default:
                break;
        }
    }
    
    /**
     * A slot counts as enabled when its node's type equals the configured type. If the configured
     * type is DIRECT, the slot reports enabled even after being disabled.
     */
    @Override
    public final boolean isEffectEnabled(final int effectIndex) {
        
        boolean isEnabled = false;
        
        switch (effectIndex) {
            
            case 0:
                isEnabled = this.firstEffect.getEffectType() == this.effectType;
                break;
                
            case 1:
                isEnabled = this.secondEffect.getEffectType() == this.secondEffectType;
                break;
                
            default:
                break;
        }
        
        return isEnabled;
    }
    
    /**
     * Rebuilds the effect's handle in place through recreateHandle. Non-FxEffectBase nodes and
     * other indices are left untouched.
     */
    @Override
    public final void resetEffect(final int effectIndex) {
        
        switch (effectIndex) {
            
            case 0:
                if (this.firstEffect instanceof FxEffectBase) {
                    ((FxEffectBase)this.firstEffect).recreateHandle();
                }
                break;
                
            case 1:
                if (this.secondEffect instanceof FxEffectBase) {
                    ((FxEffectBase)this.secondEffect).recreateHandle();
                }
                break;
                
            default:
                break;
        }
        
    }
    
    /**
     * The processor is stopped around the type change and started again afterwards. Before onInit
     * there is no processor, so the call is ignored.
     */
    @Override
    public final void onEffectSelected(final VoiceEffectType voiceEffectType) {
        if (this.effectProcessor != null) {
            this.effectProcessor.stop();
            this.effectProcessor.setEffectType(voiceEffectType);
            this.effectProcessor.start();
        }
    }
    
    /**
     * Before onInit there is no receiver, so the listener is dropped, not kept for later.
     */
    @Override
    public final void setAudioListener(final PcmListener listener) {   
        if (this.pcmReceiver != null) {
            this.pcmReceiver.setListener(listener);
        }
    }
    
    /**
     * Each stream callback stops its target node, loads the stream and starts the node again. This
     * one feeds the main decoder, the two-argument one feeds the loop merge, and onMonitorStream
     * feeds the playback decoder.
     */
    @Override
    public final void onStream(final InputStream fd) {
        if (mainDecoder != null && mainDecoder instanceof StreamLoader) {
            mainDecoder.stop();
            ((StreamLoader)mainDecoder).load(fd, false);
            mainDecoder.start();
        }
    }
    
    @Override
    public final void onStream(final InputStream fd, final boolean relativePlay) {
        // relativePlay goes on to the loop merge's load. The one-argument callbacks always pass
        // false.
        if (loopMerge != null && loopMerge instanceof StreamLoader) {
            loopMerge.stop();
            ((StreamLoader)loopMerge).load(fd, relativePlay);
            loopMerge.start();
        }
    }
    
    @Override
    public final void onMonitorStream(final InputStream fd) {
        if (playbackDecoder != null && playbackDecoder instanceof StreamLoader) {
            playbackDecoder.stop();
            ((StreamLoader)playbackDecoder).load(fd, false);
            playbackDecoder.start();
        }
    }
    
    @Override
    public final void setSourcePath(final String path) {
        this.outputPath = path;
    }

    /**
     * Reports the flag set by play() and cleared by pausePlayback(), not the state of any node.
     */
    @Override
    public final boolean isReady() {
        return this.playing;
    }
    
    /**
     * Writes a parameter through applyParameter and returns its result. Non-FxEffectBase slots and
     * other indices return false and change nothing.
     */
    @Override
    public final boolean setEffectString(final int effectIndex,
                    final int paramId, final String paramValue) {
        
        boolean updated = false;

        switch (effectIndex) {
            case 0:
                if (this.firstEffect instanceof FxEffectBase) {
                    updated = ((FxEffectBase)this.firstEffect).applyParameter(
                            paramId, paramValue);
                }
                break;

            case 1:
                if (this.secondEffect instanceof FxEffectBase) {
                    updated = ((FxEffectBase)this.secondEffect).applyParameter(
                            paramId, paramValue);
                }
                break;

            default:
                break;
        }

        return updated;
    }
    
    @Override
    public final boolean getEffectString(final int effectIndex,
                    final int paramId, final String[] paramValues) {

        // Reads the value through queryParameter. Other indices or non-FxEffectBase slots return
        // false.
        boolean updated = false;

        switch (effectIndex) {
            case 0:
                if (this.firstEffect instanceof FxEffectBase) {
                    updated = ((FxEffectBase)this.firstEffect).queryParameter(paramId,
                                    paramValues);
                }
                break;

            case 1:
                if (this.secondEffect instanceof FxEffectBase) {
                    updated = ((FxEffectBase)this.secondEffect).queryParameter(paramId,
                                    paramValues);
                }
                break;

            default:
                break;
        }

        return updated;
    }
    
    /**
     * Builds the graph with DIRECT in both slots. The configured types take effect only when
     * setEffectEnabled is called.
     */
    @Override
    public final void onInit() {
        applyEffects(FXEffectType.DIRECT, FXEffectType.DIRECT);
    }

    /**
     * Replay starts first, then the effects and stream nodes, and the root last. These fields are
     * null before onInit, so start has to follow init.
     */
    @Override
    public final void onStart() {
        startReplay();
        this.firstEffect.start();
        this.secondEffect.start();
        this.effectProcessor.start();
        this.pcmReceiver.start();
        this.mainDecoder.start();
        this.playbackDecoder.start();
        this.loopMerge.start();
        this.mainChain.start();
    }

    /**
     * Stops in the same pattern as start: replay first and the root last.
     */
    @Override
    public final void onStop() {
        stopReplay();
        this.pcmReceiver.stop();
        this.mainDecoder.stop();
        this.playbackDecoder.stop();
        this.loopMerge.stop();
        this.effectProcessor.stop();
        this.firstEffect.stop();
        this.secondEffect.stop();
        this.mainChain.stop();
    }
    
    /**
     * Pause, resume and reset are no-ops here.
     */
    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onReset() {
    }
    
    @Override
    public final Pair<Integer, String> getStatus() {
        
        Pair<Integer, String> status = null;
        
        // A status exists only when the recorder has failed, and then it is the first error
        // message entry. Otherwise the result is null.
        if (mainChain instanceof Activatable && ((Activatable)mainChain).hasFailed()) {
            status = ErrorMessages.getFirstEntry();
        }
        
        return status;
    }

    /**
     * play and pausePlayback only change the flag. The track player changes state at the next
     * startReplay or stopReplay call.
     */
    @Override
    public final void play() {
        this.playing = true;
    }

    @Override
    public final void pausePlayback() {
        this.playing = false;
    }

    /**
     * Nothing happens while not playing. A missing player node is created but not started on this
     * call.
     */
    @Override
    public final void startReplay() {
        if (this.playing) {
            if (this.trackPlayer != null) {
                this.trackPlayer.start();
            } else {
                this.trackPlayer = new TrackPlayer();
            }
        }
    }

    /**
     * Stops the track player whatever the playing flag holds.
     */
    @Override
    public final void stopReplay() {
        if (this.trackPlayer != null) {
            this.trackPlayer.stop();
        }
    }
    
    /**
     * Null until setSourcePath is called.
     */
    @Override
    protected final String getSourcePath() {
        return this.outputPath;
    }

    @Override
    protected final AudioNode getSourceNode() {
        // The MP3 file writer node is the one that takes the source path.
        return this.fileWriter;
    }

}
