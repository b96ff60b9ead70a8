/*
 * Adapts the native effect for its type. Text values are converted to the number type each of ids
 * 1 to 9 expects, and values read back are formatted as text.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.effects;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.audio_cubic.effects.base.FxEffectBase;

public final class ReverbEffect extends FxEffectBase {
	@Override
	public final FXEffectType getEffectType() {
		return FXEffectType.REVERB;
	}
	
	/**
	 * The sample rate is written as parameter 8, which setParameter also accepts as an integer.
	 */
	@Override
	public final short setSampleRateParameter(int sampleRate) {
		return fxEffect.setParameter(handle, 8, sampleRate);
	}

	@Override
	public final short setParameter(int param, String value) {
		// Ids 1, 7, 8 and 9 are parsed as ints and ids 2 to 6 as floats. Any other id returns -1
		// without calling the effect. Text that does not parse throws NumberFormatException; for
		// the int ids, that includes decimal text such as "0.5".
		short ret = -1;
		switch(param) {
		case 1:
			ret = fxEffect.setParameter(handle, param, Integer.parseInt(value));
			break;
		case 2:
			ret = fxEffect.setParameter(handle, param, Float.parseFloat(value));
			break;
		case 3:
			ret = fxEffect.setParameter(handle, param, Float.parseFloat(value));
			break;
		case 4:
			ret = fxEffect.setParameter(handle, param, Float.parseFloat(value));
			break;
		case 5:
			ret = fxEffect.setParameter(handle, param, Float.parseFloat(value));
			break;
		case 6:
			ret = fxEffect.setParameter(handle, param, Float.parseFloat(value));
			break;
		case 7:
			// Writing id 7 here overrides the channel count that onStart writes, until the next
			// start writes it again.
			ret = fxEffect.setParameter(handle, param, Integer.parseInt(value));
			break;
		case 8:
			// Writing id 8 here overrides the sample rate that onStart sent through
			// setSampleRateParameter, until the next start writes it again.
			ret = fxEffect.setParameter(handle, param, Integer.parseInt(value));
			break;
		case 9:
			ret = fxEffect.setParameter(handle, param, Integer.parseInt(value));
			break;
		}
		return ret;
	}

	@Override
	public final short getParameter(int param, String[] value) {
		// Callers must pass an array with at least one slot. Known ids fill value[0] from the
		// matching one-element cache; other ids return -1 and leave it untouched.
		short ret = -1;
		int[] cacheInt = new int[1];
		float[] cacheFloat = new float[1];
		
		switch(param) {
		case 1:
			ret = fxEffect.getParameter(handle, param, cacheInt);
			value[0] = String.valueOf(cacheInt[0]);
			break;
		case 2:
			ret = fxEffect.getParameter(handle, param, cacheFloat);
			value[0] = String.valueOf(cacheFloat[0]);
			break;
		case 3:
			ret = fxEffect.getParameter(handle, param, cacheFloat);
			value[0] = String.valueOf(cacheFloat[0]);
			break;
		case 4:
			ret = fxEffect.getParameter(handle, param, cacheFloat);
			value[0] = String.valueOf(cacheFloat[0]);
			break;
		case 5:
			ret = fxEffect.getParameter(handle, param, cacheFloat);
			value[0] = String.valueOf(cacheFloat[0]);
			break;
		case 6:
			ret = fxEffect.getParameter(handle, param, cacheFloat);
			value[0] = String.valueOf(cacheFloat[0]);
			break;
		case 7:
			ret = fxEffect.getParameter(handle, param, cacheInt);
			value[0] = String.valueOf(cacheInt[0]);
			break;
		case 8:
			ret = fxEffect.getParameter(handle, param, cacheInt);
			value[0] = String.valueOf(cacheInt[0]);
			break;
		case 9:
			ret = fxEffect.getParameter(handle, param, cacheInt);
			value[0] = String.valueOf(cacheInt[0]);
			break;
		}
		return ret;
	}
	
	/**
	 * The channel count is parameter 7, shared with setParameter's integer case.
	 */
	@Override
	public final short setChannelParameter(int channels) {
		return fxEffect.setParameter(handle, 7, channels);
	}
}
