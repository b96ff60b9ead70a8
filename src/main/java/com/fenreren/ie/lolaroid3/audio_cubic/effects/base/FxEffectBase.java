/*
 * Runs 16-bit PCM buffers through a native effect handle and passes the processed samples to the
 * node's children. onInit creates the native effect once. onStart writes the sample rate and
 * channel count, then prepares the handle. onStop clears prepared, so process drops buffers until
 * the next start. applyParameter restarts the node with busy set, so the requested parameter is
 * written before prepare.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.effects.base;

import android.media.AudioFormat;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeature;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioFormatFeatureCore;
import com.fenreren.ie.lolaroid3.helpers.ConversionUtils;

public abstract class FxEffectBase extends TypedEffect implements AudioFormatFeature{
	// fxEffect and handle have no initializer, so the native effect that the constructor's onInit
	// creates is kept rather than cleared after it.
	protected FxEffect fxEffect;
	protected boolean prepared = false;
	private boolean busy = false;
	/**
	 * onInit sets this to 22050 Hz, mono, 16-bit. It is null after onRelease, so the format
	 * getters and setters must not be called then.
	 */
	private AudioFormatFeatureCore format = null;
	protected long handle;
	
	public abstract short setSampleRateParameter(int sampleRate);
	public abstract short setParameter(int paramId, String param);
	public abstract short getParameter(int paramId, String[] ret);
	
	@Override
	public final void process(byte[] data) {
		synchronized (this) {
			if (prepared) {
				short[] inShorts = ConversionUtils.bytesToShorts(data, data.length);
				// The output holds one short per two input bytes, so a 4096-byte buffer yields
				// 2048 shorts and 4096 bytes out.
				short[] outShorts = new short[data.length / 2];
				fxEffect.process(handle, inShorts, outShorts, inShorts.length * 2);
				output(ConversionUtils.shortsToBytes(outShorts, outShorts.length));
			}
		}
	}
	public abstract short setChannelParameter(int channels);
	
	@Override
	public final void onInit() {
		format = new AudioFormatFeatureCore(22050, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Runs from the AudioNode constructor and again on the first start; only the first call
		// creates the native effect.
		if (fxEffect == null) {
			fxEffect = new FxEffect();
			handle = fxEffect.createEffect(LolaroidApplication.getContext(), this.getEffectType().libraryId());
		}
	}
	
	public final boolean applyParameter(int paramId, String param) {
		short ret = -1;
		
		stop();
		busy = true;
		start();
		
		synchronized (this) {
			if (!prepared) {
				ret = setParameter(paramId, param);
				if(handle != 0){
					prepared = true;
					fxEffect.prepare(handle);
				}
			}
		}

		busy = false;

		// A negative status from setParameter, including -1 for an unknown id, makes this false.
		// When handle is 0, the parameter call is still made but nothing is prepared.
		return ret < 0 ? false : true;
	}
	
	public final boolean queryParameter(int paramId, String[] ret) {
		// Returns false without touching ret while the handle is not prepared.
		return prepared && getParameter(paramId, ret) >= 0;
	}

	@Override
	public final void onStart() {
		synchronized (this) {
			if(!prepared && handle != 0){
				setSampleRateParameter(format.getSampleRate());
				setChannelParameter(format.getChannel());
				if(!busy){
					prepared = true;
					fxEffect.prepare(handle);
				}
			}
		}
	}

	@Override
	public final void onStop() {
		synchronized (this) {
			if(prepared){
				prepared = false;
			}
		}
	}

	@Override
	public final void onRelease() {
		synchronized (this) {
			fxEffect.release(handle);
			handle = 0;
			fxEffect = null;
			format = null;
		}
	}
	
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
	
	/**
	 * Stopping first clears prepared, so process cannot reach the old handle while it is swapped;
	 * start prepares the new one.
	 */
	public final void recreateHandle(){	//Releases and re-creates the native effect handle
		
		stop();
		
		synchronized (this) {
			fxEffect.release(handle);
			// The following start writes only sample rate and channel again, so values set through
			// applyParameter on the old handle are not carried over. The node is left running even
			// if it was stopped before.
			handle = fxEffect.createEffect(LolaroidApplication.getContext(), this.getEffectType().libraryId());
		}
		
		start();
		
	}	
	
	@Override
	public void setBitRate(int bitRate) {
		format.setBitRate(bitRate);
	}
	
	@Override
	public void setChannel(int channel) {
		format.setChannel(channel);
	}
	
	@Override
	public void setSampleRate(int sampleRate) {
		format.setSampleRate(sampleRate);
	}
}
