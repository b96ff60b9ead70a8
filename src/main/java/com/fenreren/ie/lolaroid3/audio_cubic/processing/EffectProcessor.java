/*
 * Passes 16-bit mono PCM blocks through a native voice effect and emits whatever processed samples
 * the effect returns. onInit sets up the format. onStart takes a handle from the Effect singleton
 * and configures it from the preset chosen with setEffectType. process feeds and drains the
 * effect, and onStop flushes the remainder downstream before freeing the handle. The started flag,
 * handle and lastLength are shared by these and guarded by the instance lock; the format getters
 * and setters need onInit to have run and fail after onRelease.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.processing;

import android.media.AudioFormat;

import com.fenreren.ie.lolaroid.effect.Effect;
import com.fenreren.ie.lolaroid.effect.VoiceEffectType;
import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.helpers.ConversionUtils;

public final class EffectProcessor extends AudioNode implements AudioFormatFeature {
    /**
     * Set in onStart from Effect.getInstance; null until the first start.
     */
    private Effect effect = null;
    private boolean started = false;
    /**
     * Byte length of the last block given to process; onStop sizes its drain buffer from it.
     */
    private int lastLength = 0;
    /**
     * Native handle from effecterRamInit; zero means none is held.
     */
    private long handle = 0;
    /**
     * Read only in onStart, so a change applies at the next start, not to an effect already
     * running.
     */
    private VoiceEffectType effectType = VoiceEffectType.NONE;

    /*
     * オーディオフォーマット設定用
     */
    private AudioFormatFeatureCore format = null;

    public EffectProcessor() {
    }

    public void setEffectType(VoiceEffectType type) {
        this.effectType = type;
    }

    /**
     * Hands the block's samples to the effect, then keeps receiving until the effect returns zero
     * or less, emitting each batch, so one input block may yield zero, one or several output
     * blocks. When not started, the block is dropped rather than passed on.
     */
    @Override
    public void process(byte[] data) {
        synchronized (this) {
            if (this.started) {
                lastLength = data.length;
                short[] in = ConversionUtils.bytesToShorts(data, data.length);
                // The length passed is in.length * 2, the block size in bytes; e.g. a 4096-byte
                // block gives 2048 shorts and passes 4096.
                this.effect.putSamples(handle, in, in.length * 2);
                // Sized data.length shorts, twice the sample count of the input block.
                short[] out = new short[data.length];
                int size = 0;
                while (true) {
                    size = this.effect.receiveSamples(handle, out, out.length * 2);
                    if (size <= 0)
                        break;
                    // Only the first size samples are converted, so a partial batch emits fewer
                    // bytes than the buffer holds.
                    output(ConversionUtils.shortsToBytes(out, size));
                }
            }
        }
    }

    @Override
    public void onInit() {
        // 22050 Hz, mono, 16-bit PCM; onStart reads the rate and channel from here, so onInit must
        // come before onStart.
        this.format = new AudioFormatFeatureCore(22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * Does nothing if already started. A zero handle leaves started false, so process keeps
     * dropping blocks and onStop does nothing.
     */
    @Override
    public void onStart() {
        synchronized (this) {
            if (!this.started) {
                this.effect = Effect.getInstance();
                this.handle = effect.effecterRamInit(LolaroidApplication.getContext());
                if (this.handle != 0) {
                    this.started = true;

                    // フィールド引数に応じたエフェクトをセットする
                    effect.setSampleRate(handle, getSampleRate());
                    effect.setChannels(handle, getChannel());
                    // Each preset sets the soundtouch and reverb switches and then its parameters;
                    // CAT, DOG and ROBOT all hold tempo and rate at 0 and differ in pitch, and
                    // ROBOT alone also turns reverb on with a depth and length. Any other type,
                    // NONE included, turns both switches off.
                    switch (this.effectType) {
                    case CAT:
                        effect.setIfReverb(handle, (short)0);
                        effect.setIfSoundtouch(handle, (short)1);
                        effect.setTempoValue(handle, 0);
                        effect.setPitchValue(handle, 9);
                        effect.setRateValue(handle, 0);
                        break;
                    case DOG:
                        effect.setIfSoundtouch(handle, (short)1);
                        effect.setIfReverb(handle, (short)0);
                        effect.setTempoValue(handle, 0);
                        effect.setPitchValue(handle, -6);
                        effect.setRateValue(handle, 0);
                        break;
                    case ROBOT:
                        effect.setIfSoundtouch(handle, (short)1);
                        effect.setIfReverb(handle, (short)1);
                        effect.setReverbDepth(handle, 0.85f);
                        effect.setReverbLength(handle, 11);
                        effect.setTempoValue(handle, 0);
                        effect.setPitchValue(handle, -1);
                        effect.setRateValue(handle, 0);
                        break;
                    default:
                        // NONE effect
                        effect.setIfSoundtouch(handle, (short)0);
                        effect.setIfReverb(handle, (short)0);
                        break;
                    }
                    // The reset runs after every setting is applied, once per successful start.
                    effect.effecterReset(handle);
                }
            }
        }
    }

    /**
     * Flushes the effect and drains what it still holds downstream, in batches of up to lastLength
     * samples, before clearing the handle; the drain must come first because it uses the handle.
     * started goes false before the clear, so a later process call drops its block.
     */
    @Override
    public void onStop() {
        synchronized (this) {
            if (this.started) {
                effect.flush(handle);
                short[] out = new short[this.lastLength];
                int size = 0;
                while (true) {
                    size = effect.receiveSamples(handle, out, out.length * 2);
                    if (size <= 0)
                        break;
                    output(ConversionUtils.shortsToBytes(out, size));
                }
                this.started = false;
                effect.effecterRamClear(handle);
                this.handle = 0;
            }
        }
    }

    @Override
    public void onRelease() {
        // After this the format getters and setters dereference null until onInit runs again.
        this.format = null;
    }

    @Override
    public int getBitRate() {
        return this.format.getBitRate();
    }

    @Override
    public int getChannel() {
        return this.format.getChannel();
    }

    @Override
    public int getSampleRate() {
        return this.format.getSampleRate();
    }

    @Override
    public void setBitRate(int mAudioFormat) {
        this.format.setBitRate(mAudioFormat);
    }

    @Override
    public void setChannel(int mChannel) {
        this.format.setChannel(mChannel);
    }

    @Override
    public void setSampleRate(int mSampleRate) {
        this.format.setSampleRate(mSampleRate);
    }
}
