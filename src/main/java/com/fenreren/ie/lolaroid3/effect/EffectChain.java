/*
 * Builds and drives a graph of audio nodes that records input, runs it through two switchable
 * effect slots and then through mixing and output nodes. rebuildChain creates any missing nodes
 * and links them: the recorder feeds the mixer pipe and slot A, A feeds B, and B feeds the
 * completion node, then the filter, then the reverb node, which fans out to the output encoder and
 * to the echo node ending in the pass node. onInit must run first, since the enable, start and
 * stop methods dereference the nodes it creates. onStart and onStop switch the nodes on or off,
 * and the onStreamReady methods load streams into single loader nodes.
 */
package com.fenreren.ie.lolaroid3.effect;

import android.util.Pair;

import com.fenreren.ie.lolaroid.effect.CharacterEffects.CharacterEffectListener;
import com.fenreren.ie.lolaroid.effect.CharacterEffects.EffectCharacter;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.ActivityState;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioProcessNode;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.StreamLoader;
import com.fenreren.ie.lolaroid3.audio_cubic.effect.base.FxEffectBase;
import com.fenreren.ie.lolaroid3.audio_cubic.effect.base.TypedFxEffectBase;
import com.fenreren.ie.lolaroid3.audio_cubic.mixing.EffectAudioSource;
import com.fenreren.ie.lolaroid3.audio_cubic.mixing.LoopMergeCubic;
import com.fenreren.ie.lolaroid3.audio_cubic.mixing.StreamingCubic;
import com.fenreren.ie.lolaroid3.audio_cubic.output.AudioPipe;
import com.fenreren.ie.lolaroid3.audio_cubic.output.PcmConsumer;
import com.fenreren.ie.lolaroid3.audio_cubic.source.Mp3FileEncoder;
import com.fenreren.ie.lolaroid3.audio_cubic.source.ProcessedRecorder;
import com.fenreren.ie.lolaroid3.audio_cubic.source.TrackPlayer;
import com.fenreren.ie.lolaroid3.control.AlertSound.SoundCallback;
import com.fenreren.ie.lolaroid3.control.BeatPlayer.BeatCallback;
import com.fenreren.ie.lolaroid3.control.VoicePlayer.VoiceCallback;
import com.fenreren.ie.lolaroid3.effect.base.EffectControl;
import com.fenreren.ie.lolaroid3.effect.base.ListenerRegistrar;
import com.fenreren.ie.lolaroid3.effect.base.PathSource;
import com.fenreren.ie.lolaroid3.effect.base.PlayerControl;
import com.fenreren.ie.lolaroid3.effect.base.ResourcePlayerBase;
import com.fenreren.ie.lolaroid3.pcm.ErrorMessages;

import java.io.InputStream;

public class EffectChain extends ResourcePlayerBase implements EffectControl, ListenerRegistrar, PathSource, BeatCallback, VoiceCallback, SoundCallback, PlayerControl, CharacterEffectListener {
    /**
     * primaryType and secondaryType are what slots 0 and 1 switch to when enabled, and defaultType
     * is what they fall back to when disabled.
     */
    private FXEffectType primaryType = FXEffectType.DIRECT;
    private FXEffectType secondaryType = FXEffectType.DIRECT;
    private FXEffectType defaultType = FXEffectType.DIRECT;

    // internal nodes.
    private AudioProcessNode sourceNode = null;
    private AudioProcessNode passNode = null;

    /**
     * effectA and effectB are the live nodes of slots 0 and 1. The cached fields keep the last
     * replaced instance of each slot so it can be reused.
     */
    private TypedFxEffectBase effectA = null;
    private TypedFxEffectBase effectB = null;

    // cached effects.
    private TypedFxEffectBase cachedEffectA = null;
    private TypedFxEffectBase cachedEffectB = null;

    // effect node.
    private AudioProcessNode reverbNode = null;
    private AudioProcessNode echoNode = null;
    private AudioProcessNode filterNode = null;
    private AudioProcessNode outputNode = null;


    private AudioPipe mixerNode = null;
    private EffectAudioSource completionNode = null;

    // resource.
    private String sourceLabel = null;

    /**
     * Set by start and cleared by stop2; pause2 only acts on the pass node while it is true.
     */
    private boolean active = false;


    public EffectChain(FXEffectType type1, FXEffectType type2) {
        super();

        this.primaryType = type1;
        this.secondaryType = type2;
    }

    // bind a certain effect of this chain
    private void rebuildChain(FXEffectType type1, FXEffectType type2) {
        // A null type leaves that slot untouched, so callers pass null for the slot they are not
        // changing. The recorder and mixer are created and linked once and reused by later calls.
        if (sourceNode == null)
            sourceNode = new ProcessedRecorder();

        if (mixerNode == null) {
            mixerNode = new AudioPipe();
            sourceNode.addChild(mixerNode);
        }

        // The old slot A node is stopped and unlinked before it is replaced. Only FxEffectBase
        // instances are cached, because only they report an effect type to match against. Example:
        // with slot 0 enabled, disabling it caches the current node and builds a fresh DIRECT one;
        // enabling it again finds the cached type equal to primaryType and reuses that instance,
        // with the parameters set on it.
        if (type1 != null) {
            if (effectA != null) {
                effectA.deactivate();
                effectA.removeAllChildren();
                sourceNode.removeChild(effectA);

                if (effectA instanceof FxEffectBase)
                    cachedEffectA = effectA;
            }

            // DIRECT always gets a new instance, never the cached one.
            if (cachedEffectA == null || type1 == FXEffectType.DIRECT) {
                effectA = FxEffect.createEffect((type1));
            } else {
                // check type.
                if (((FxEffectBase) cachedEffectA).getEffectType() == type1)
                    effectA = cachedEffectA;
                else
                    effectA = FxEffect.createEffect((type1));
            }
        }

        if (type2 != null) {
            if (effectB != null) {
                effectB.deactivate();
                effectB.removeAllChildren();
                // effectA is B's parent, so this step relies on slot A already existing from an
                // earlier rebuild such as onInit.
                effectA.removeChild(effectB);

                if (effectB instanceof FxEffectBase)
                    cachedEffectB = effectB;
            }

            if (cachedEffectB == null || type2 == FXEffectType.DIRECT) {
                effectB = FxEffect.createEffect((type2));
            } else {
                // check type.
                if (((FxEffectBase) cachedEffectB).getEffectType() == type2)
                    effectB = cachedEffectB;
                else
                    effectB = FxEffect.createEffect((type2));
            }
        }

        // check other.
        if (completionNode == null)
            completionNode = new EffectAudioSource();

        if (reverbNode == null)
            reverbNode = new StreamingCubic();

        if (echoNode == null)
            echoNode = new StreamingCubic();

        if (filterNode == null)
            filterNode = new LoopMergeCubic();

        if (outputNode == null)
            outputNode = new Mp3FileEncoder();

        if (passNode == null)
            passNode = new TrackPlayer();


        // re-bind.
        sourceNode.addChild(effectA);
        // Linking runs on every rebuild, so B is reattached to A even when only slot A changed;
        // removeAllChildren on the old A had already detached it.
        effectA.addChild(effectB);
        effectB.addChild(completionNode);

        completionNode.addChild(filterNode);

        // The reverb node has two children, so its output goes both to the encoder and down the
        // echo branch.
        filterNode.addChild(reverbNode);
        reverbNode.addChild(outputNode);
        reverbNode.addChild(echoNode);
        echoNode.addChild(passNode);
    }


    @Override
    public int indexOfEffect(FXEffectType type) {
        // If both slots hold the same type, slot 0 wins and 1 is never returned for it; an unknown
        // type gives -1.
        if (type == primaryType)
            return 0;
        else if (type == secondaryType)
            return 1;
        else
            return -1;
    }

    @Override
    public FXEffectType getEffectType(int idx) {
        FXEffectType result = null;

        // Indexes other than 0 and 1 give null.
        switch (idx) {
            case 0:
                result = primaryType;
                break;
            case 1:
                result = secondaryType;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public void onInit() {
        // Both slots start as DIRECT, so isEffectEnabled reports false until a slot is enabled,
        // unless its configured type is itself DIRECT.
        rebuildChain(FXEffectType.DIRECT, FXEffectType.DIRECT);
    }

    @Override
    public void setEffectEnabled(int idx, boolean flag) {
        switch (idx) {
            case 0:
                // The other slot gets null so it stays as it is. The new node is activated at once
                // so the change takes effect on a running chain.
                rebuildChain(flag ? primaryType : defaultType, null);
                effectA.activate();
                break;
            case 1:
                rebuildChain(null, flag ? secondaryType : defaultType);
                effectB.activate();
                break;
        }
    }

    @Override
    public void onCharacterChanged(EffectCharacter character) {
        // The completion node is stopped around setEffectType and restarted after; before onInit
        // creates it, nothing happens.
        if (this.completionNode != null) {
            this.completionNode.deactivate();
            this.completionNode.setEffectType(character);
            this.completionNode.activate();
        }
    }

    @Override
    public void addListener(PcmConsumer listener) {
        // The listener becomes the mixer pipe's sink, which taps the recorder output ahead of the
        // effect slots; before onInit the call does nothing.
        if (mixerNode != null)
            mixerNode.setSink(listener);
    }

    @Override
    public void onStreamReady(InputStream stream, boolean hasEffect) {
        // Each onStreamReady variant targets one loader node: this one the reverb node,
        // onStreamReady2 the filter node and onStreamReady3 the echo node. The node is stopped
        // while loading and restarted afterwards.
        if (reverbNode != null && reverbNode instanceof StreamLoader) {
            reverbNode.deactivate();
            ((StreamLoader) reverbNode).load(stream, hasEffect);
            reverbNode.activate();
        }
    }

    @Override
    public void setPath(String path) {
        sourceLabel = path;
    }

    @Override
    public boolean setEffectValue(int idx, int arg, String arg2) {
        // Gives false for indexes other than 0 and 1, or when the slot node is not an
        // FxEffectBase.
        boolean result = false;
        switch (idx) {
            case 0:
                if (effectA instanceof FxEffectBase)
                    result = ((FxEffectBase) effectA).applyParameter(arg, arg2);
                break;
            case 1:
                if (effectB instanceof FxEffectBase)
                    result = ((FxEffectBase) effectB).applyParameter(arg, arg2);
                break;
        }
        return result;
    }

    @Override
    public boolean setEffectValues(int idx, int arg, String[] args) {
        // Same dispatch as setEffectValue, but an array of values goes to queryParameter.
        boolean result = false;
        switch (idx) {
            case 0:
                if (effectA instanceof FxEffectBase)
                    result = ((FxEffectBase) effectA).queryParameter(arg, args);
                break;
            case 1:
                if (effectB instanceof FxEffectBase)
                    result = ((FxEffectBase) effectB).queryParameter(arg, args);
                break;
        }
        return result;
    }

    @Override
    public void onStart() {
        // activate pass channel.
        pause2();

        // Downstream nodes are activated before sourceNode so the recorder starts feeding a chain
        // that is already running. outputNode is not activated here, and passNode only through
        // pause2 while active is set.
        effectA.activate();
        effectB.activate();
        completionNode.activate();
        mixerNode.activate();

        reverbNode.activate();
        echoNode.activate();
        filterNode.activate();

        sourceNode.activate();
    }

    @Override
    public void onStreamReady2(InputStream stream, boolean hasEffect) {
        if (filterNode != null && filterNode instanceof StreamLoader) {
            filterNode.deactivate();
            ((StreamLoader) filterNode).load(stream, hasEffect);
            filterNode.activate();
        }
    }

    @Override
    public boolean isEffectEnabled(int idx) {
        boolean result = false;
        switch (idx) {
            case 0:
                result = (effectA.getEffectType() == primaryType);
                break;
            case 1:
                result = (effectB.getEffectType() == secondaryType);
                break;
        }
        return result;
    }

    @Override
    public void onStop() {
        // The pass node is dropped first through resume2, and the recorder is stopped last.
        resume2();

        mixerNode.deactivate();
        this.reverbNode.deactivate();
        this.echoNode.deactivate();
        this.filterNode.deactivate();
        this.completionNode.deactivate();
        effectA.deactivate();
        effectB.deactivate();
        sourceNode.deactivate();
    }

    @Override
    public void resetEffect(int idx) {
        // Only FxEffectBase slots are recreated; other indexes are ignored.
        switch (idx) {
            case 0:
                if (effectA instanceof FxEffectBase)
                    ((FxEffectBase) effectA).recreateEffect();
                break;
            case 1:
                if (effectB instanceof FxEffectBase)
                    ((FxEffectBase) effectB).recreateEffect();
                break;
        }
    }

    @Override
    public void onStreamReady3(InputStream stream, boolean hasEffect) {
        if (echoNode != null && echoNode instanceof StreamLoader) {
            echoNode.deactivate();
            ((StreamLoader) echoNode).load(stream, hasEffect);
            echoNode.activate();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public Pair<Integer, String> getState() {
        // Returns a message pair when the recorder has failed, and null otherwise.
        if (sourceNode instanceof ActivityState) {
            if (((ActivityState) sourceNode).hasFailed())
                return ErrorMessages.getMessagePair(-4097);
        }

        return null;
    }

    @Override
    public boolean isPlaying2() {
        return active;
    }

    @Override
    public void start() {
        active = true;
    }

    @Override
    public void stop2() {
        active = false;
    }

    @Override
    public void pause2() {
        // Turns the pass node on while active. A node created here because none existed stays
        // inactive until the next call; resume2 is the counterpart that turns it off.
        if (active) {
            if (passNode != null)
                passNode.activate();
            else
                passNode = new TrackPlayer();
        }
    }

    @Override
    public void resume2() {
        if (passNode != null)
            passNode.deactivate();
    }

    @Override
    protected String getSourcePath() {
        // getSourcePath and getSource hand the stored path and the encoder node to
        // ResourcePlayerBase.
        return sourceLabel;
    }

    @Override
    protected AudioProcessNode getSource() {
        return outputNode;
    }
}
