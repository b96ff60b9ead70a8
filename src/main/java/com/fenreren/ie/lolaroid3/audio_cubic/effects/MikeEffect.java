/*
 * Adapts the native effect for its type. Text parameter values are converted to the number type
 * each id expects, and values read back are formatted as text.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.effects;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.audio_cubic.effects.base.FxEffectBase;

public final class MikeEffect extends FxEffectBase {
	@Override
	public final FXEffectType getEffectType() {
		return FXEffectType.MIKE;
	}
	
	/**
	 * The sample rate is written as parameter 5, the same id setParameter parses as an int.
	 */
	@Override
	public final short setSampleRateParameter(int sampleRate) {
		return fxEffect.setParameter(handle, 5, sampleRate);
	}

	@Override
	public final short setParameter(int param, String value) {
		// Ids 1 to 3 are parsed as floats and ids 4 and 5 as ints. Any other id leaves the effect
		// untouched and returns -1. Text that does not parse throws NumberFormatException.
		short ret = -1;
		switch(param) {
		case 1:
			ret = fxEffect.setParameter(handle, param, Float.parseFloat(value));
			break;
		case 2:
			ret = fxEffect.setParameter(handle, param, Float.parseFloat(value));
			break;
		case 3:
			ret = fxEffect.setParameter(handle, param, Float.parseFloat(value));
			break;
		case 4:
			// Integer.parseInt rejects decimal text such as "1.5", unlike the float cases.
			ret = fxEffect.setParameter(handle, param, Integer.parseInt(value));
			break;
		case 5:
			ret = fxEffect.setParameter(handle, param, Integer.parseInt(value));
			break;
		}
		return ret;
	}

	@Override
	public final short getParameter(int param, String[] value) {
		// For ids 1 to 5, value needs at least one slot. The one-element caches receive the native
		// result, which is then written there as text. Other ids leave value untouched.
		short ret = -1;
		float[] cacheFloat = new float[1];
		int[] cacheInt = new int[1];
		
		switch(param) {
		case 1:
			ret = fxEffect.getParameter(handle, param, cacheFloat);
			value[0] = String.valueOf(cacheFloat[0]);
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
			ret = fxEffect.getParameter(handle, param, cacheInt);
			value[0] = String.valueOf(cacheInt[0]);
			break;
		case 5:
			ret = fxEffect.getParameter(handle, param, cacheInt);
			value[0] = String.valueOf(cacheInt[0]);
			break;
		}
		return ret;
	}
	
	/**
	 * The channel count shares parameter 4 with setParameter.
	 */
	@Override
	public final short setChannelParameter(int channels) {
		return fxEffect.setParameter(handle, 4, channels);
	}
}
