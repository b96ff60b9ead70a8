package com.fenreren.ie.lolaroid3.audio_cubic.effect.base;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;
import com.fenreren.ie.lolaroid3.pcm.DataConverter;

/**
 * Wraps a native FxEffect handle. Input is only processed once start or applyParameter has
 * prepared the effect.
 */
abstract public class FxEffectBase extends TypedFxEffectBase implements AudioFormatFeature {

	// effect and handle have no initializer, so the native effect that the constructor's
	// initialize creates is kept rather than cleared after it.
	protected FxEffect effect;
	protected boolean  prepared = false;
	private boolean  switching = false;
	private AudioFormatFeatureCore format = null;
	protected long handle;

    /**
     * Processing input PCM data
     * <p>
     *     Override from base class, convert byte to short first and do the processing.
     *     When all done, call forwardToChildren func to push the PCM data to pipeline.
     * </p>
     *
     * @param inputData the input PCM data
     */
    @Override
    public void process(byte[] inputData) {

        synchronized (this) {

            if (prepared == false) {
                return;
            }

            // Treats input as 16-bit samples: 1024 bytes become 512 shorts. The byte count passed
            // is sample.length * 2, here 1024.
            short[] sample = DataConverter.bytesToShorts(inputData, inputData.length);
            short[] outputData = new short[inputData.length/2];
            effect.process(handle, sample, outputData, sample.length * 2);
            byte[] outputDataByte = DataConverter.shortsToBytes(outputData, outputData.length);
            forwardToChildren(outputDataByte);
        }

    }

    public abstract short setPrimaryParameter(int value);

    public abstract short setSecondaryParameter(int channel);

    public abstract short setParameterFromString(int iIndex, String value);

    public abstract short getParameterAsString(int iIndex, String[] value);

    @Override
    public void initialize() {
        // Mono input at 22050 Hz and 16 bits: channel 16 maps to 1 channel and encoding 2 maps to
        // 16 bits.
        format = new AudioFormatFeatureCore(22050,
                                            16, // AudioFormat.CHANNEL_IN_MONO
                                            2); // AudioFormat.ENCODING_PCM_16BIT

        // This runs from the AudioProcessNode constructor and again on the first activate(); only
        // the first call creates the native effect.
        if (effect == null) {
            effect = new FxEffect();
            handle = effect.createEffect(LolaroidApplication.getContext(), getEffectType().libraryId());
        }
    }

    public boolean applyParameter(int iIndex, String value) {

        boolean status = true;
        short params = -1;

        // Stopping clears prepared. With switching set, start pushes the format but skips
        // preparing, so the new parameter is applied before prepare.
        deactivate();

        switching = true;
        activate();

        synchronized (this) {
            if (prepared == false) {
                params = setParameterFromString(iIndex, value);
                if (handle != 0) {
                    prepared = true;
                    effect.prepare(handle);
                }
            }
        }

        switching = false;
        // A negative status from the native call, or an unknown index, gives false.
        if (params < 0) {
            status = false;
        }

        return status;
    }

    public boolean queryParameter(int iIndex, String[] value) {

        boolean status;
        short params = -1;

        // An unprepared effect is not queried, so value stays untouched.
        if (prepared == false) {
            return false;
        }

        params = getParameterAsString(iIndex, value);
        status = (params < 0) ? false : true;

        return status;
    }

    @Override
    public void start() {

        synchronized (this) {
            if (prepared == false) {
                if (handle != 0) {

                    // Push the current format to the effect before preparing it.
                    setPrimaryParameter(format.getSampleRate());
                    setSecondaryParameter(format.getChannel());

                    // While applyParameter is switching, it prepares the effect itself after
                    // setting its parameter.
                    if (switching == false) {
                        prepared = true;
                        effect.prepare(handle);
                    }
                }
            }
        }

    }

    /**
     * Marks the effect as no longer prepared, so input is not processed.
     */
    @Override
    public void stop() {

        synchronized (this) {
            if (prepared == true) {
                prepared = false;
            }
        }

    }

    /**
     * Releases the native effect and drops the effect and format.
     */
    @Override
    public void release() {

        // Once the fields are nulled, format getters, setters and recreateEffect throw
        // NullPointerException until initialize runs again.
        synchronized (this) {
            effect.release(handle);
            handle = 0;
            effect = null;
            format = null;
        }

    }

    // for AudioFormatFeature
    @Override
    public int getBitRate() {
        return format.getBitRate();
    }

    @Override
    public int getChannel() {
        return format.getChannel();
    }

    @Override
    public int getSampleRate() {
        return format.getSampleRate();
    }

    public void recreateEffect() {

        // Stopping first means process skips the native call while the handle is swapped. activate
        // then pushes the format and prepares the new handle.
        deactivate();

        synchronized (this) {
            effect.release(handle);
            handle = effect.createEffect(LolaroidApplication.getContext(), getEffectType().libraryId());
        }

        activate();
    }

    @Override
    public void setBitRate(int bitRate) {
        format.setBitRate(bitRate);
    }

    @Override
    public void setChannel(int channels) {
        format.setChannel(channels);
    }

    @Override
    public void setSampleRate(int sampleRate) {
        format.setSampleRate(sampleRate);
    }

}
