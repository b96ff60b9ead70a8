/*
 * Binds the reverb effect type to the native effect and converts parameters between text and
 * native values by index. Indexes 2 to 6 are floats, indexes 1 and 7 to 9 are integers, and any
 * other index is rejected with -1.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.effect;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid3.audio_cubic.effect.base.FxEffectBase;

public class ReverbEffect extends FxEffectBase {

    @Override
    public FxEffect.FXEffectType getEffectType() {
        return FxEffect.FXEffectType.REVERB;
    }

    @Override
    public short setPrimaryParameter(int value) {
        // Index 8 receives the sample rate pushed by FxEffectBase.start.
        return effect.setParameter(handle, 8, value);
    }

    @Override
    public short setSecondaryParameter(int channel) {
        // Index 7 receives the channel count pushed by FxEffectBase.start.
        return effect.setParameter(handle, 7, channel);
    }

    @Override
    public short setParameterFromString(int index, String parameter) {

        int parami;
        float paramf;
        // An unlisted index such as 0 or 10 returns -1 unchanged, which
        // FxEffectBase.applyParameter reports as false.
        short params = -1;
        switch (index) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // parseFloat accepts text such as "0.5" or "1e-3", and unparsable text throws
                // NumberFormatException to the caller.
                paramf = Float.parseFloat(parameter);
                params = effect.setParameter(handle, index, paramf);
                break;
            case 1:
            case 7:
            case 8:
            case 9:
                parami = Integer.parseInt(parameter);
                params = effect.setParameter(handle, index, parami);
                break;
            default:
                break;
        }

        return params;
    }

    @Override
    public short getParameterAsString(int index, String[] parameter) {

        short params = -1;

        // These single-element arrays act as out-parameters for the native getter.
        int parami[] = new int[1];
        float paramf[] = new float[1];

        switch (index) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                params = effect.getParameter(handle, index, paramf);
                parameter[0] = String.valueOf(paramf[0]);
                break;
            case 1:
            case 7:
            case 8:
            case 9:
                params = effect.getParameter(handle, index, parami);
                parameter[0] = String.valueOf(parami[0]);
                break;
            // An unlisted index leaves parameter[0] untouched, so callers must check for a
            // negative result before reading it.
            default:
                break;
        }

        return params;
    }
}
