/*
 * Java side of the native audio effect library "AudioEngine", reached through one shared instance.
 * Every native method except effecterRamInit takes a long handle as its first argument.
 * effecterRamInit takes a Context and returns a long instead. putSamples takes short sample arrays
 * in, and receiveSamples fills a short array on the way out.
 */
package com.fenreren.ie.lolaroid.effect;

import android.content.Context;

/**
 * 音效处理库的java层，同时作为jni的一个单例；<br>
 */
public class Effect {
	
	/**
	 * Created eagerly during class initialisation, and the static block below runs then too, so
	 * the library is loaded before getInstance can return.
	 */
	private static Effect instance = new Effect();	
	
	static {
		System.loadLibrary("AudioEngine");
	}
	
	public static Effect getInstance() {
		return instance;
	}
	
	public native short setSampleRate(long inst, int uRate);
	
	public native short setChannels(long inst, int intChannels);
	
	public native short flush(long inst);
	
	public native short effecterRamClear(long inst);
	
	public native short putSamples(long inst, short[] shortsIn, long intSizeIn);
	
	public native int receiveSamples(long inst, short[] shortsOut, long intSizeOut);
	
	public native short setTempoValue(long inst, int uTempoValue);
	
	public native short setRateValue(long inst, int uRateValue);
	
	public native short setPitchValue(long inst, int uPitchValue);
	
	public native short effecterReset(long inst);
	
	public native short  setIfReverb(long inst, short uIfReverb);

	public native short  setIfSoundtouch(long inst, short uIfSoundtouch);
	
	public native long effecterRamInit(Context context);
	
	public native short setReverbDepth(long inst, float fDepth);
	
	public native short setReverbLength(long inst, int uLength);
	
}
