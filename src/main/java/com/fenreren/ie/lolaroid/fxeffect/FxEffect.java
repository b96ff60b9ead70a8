/*
 * Java entry point to the native "FXEffect" library, which is loaded when the class initialises.
 * createEffect takes a Context and an effect id and returns a long, which the other native methods
 * take as their first argument. setParameter and getParameter have float and int forms, and the
 * getters write into an array. createEffectByType maps an FXEffectType to a Java TypedEffect
 * wrapper. The nested enum keeps its own code apart from the id it reports to the library.
 */
package com.fenreren.ie.lolaroid.fxeffect;

import android.content.Context;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.audio_cubic.effects.DirectEffect;
import com.fenreren.ie.lolaroid3.audio_cubic.effects.MikeEffect;
import com.fenreren.ie.lolaroid3.audio_cubic.effects.ReverbEffect;
import com.fenreren.ie.lolaroid3.audio_cubic.effects.base.TypedEffect;

/**
 * 音效处理新库Java层入口<br>
 * 
 *
 */
public class FxEffect {
	
	static {
		System.loadLibrary("FXEffect");
	}
	
	public native long createEffect(Context context, int effectId);
	
	public native short setParameter(long inst, int parameterId, float value);
	
	public native short setParameter(long inst, int parameterId, int value);
	
	public native short getParameter(long inst, int parameterId, float[] value);
	
	public native short getParameter(long inst, int parameterId, int[] value);
	
	public native short prepare(long inst);
	
	public native short process(long inst, short[] in, short[] out, long countIn);
	
	public native void release(long inst);
	
	/**
	 * MIKE and REVERB get dedicated wrappers, while DIRECT and any other type fall through to
	 * DirectEffect. A null type throws NullPointerException at the switch.
	 */
	public static TypedEffect createEffectByType(FXEffectType type) {
		TypedEffect effect = null;
		switch (type) {
		case MIKE:
			effect = new MikeEffect();
			break;
			
		case REVERB:
			effect = new ReverbEffect();
			break;
			
		default:
			effect = new DirectEffect();
			break;
		}
		return effect;
	}

	/**
	 * 音效处理库特效类型枚举类（基于音效处理新架构使用）<br>
	 * 
	 *
	 */
	public enum FXEffectType {
		
		DIRECT(0x00),
		MIKE(0x01),REVERB(0x02);
		
		private int value = 0;
		private FXEffectType(int value) {
			this.value = value;
		}
		
		/**
		 * Overloads the built-in valueOf(String) with an int form, and unknown codes return null.
		 */
		public static FXEffectType valueOf(int value) {
			switch (value) {
			case 0x00:
				return DIRECT;
				
			case 0x01: 
				return MIKE;
				
			case 0x02:
				return REVERB;
				
			default:
				return null;
			}
		}
		
		/**
		 * The library id is not the code: MIKE (0x01) gives 0, REVERB (0x02) gives 1, and DIRECT
		 * or anything else gives -1.
		 */
		public final int libraryId() {
			switch (value) {
			case 0x01: 
				return 0;
				
			case 0x02:
				return 1;
				
			case 0x00:
			default:
				return -1;
			}
		}
		
		@Override
		public final String toString() {
			switch(value) {
			case 0x01:
				return LolaroidApplication.getContext().getString(R.string.new_mic_title);
			case 0x02:
				return LolaroidApplication.getContext().getString(R.string.new_reverb_title);
			default:
				return "NONE";
			}
		}
		
		public final int value() {
			return value;
		}

	}

}
