/*
 * Binds the microphone effect type to the native effect and translates text parameters by index.
 * Indexes 4 and 5 go to the native call as integers, indexes 1 to 3 as floats, and any other index
 * is rejected.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.effect;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid3.audio_cubic.effect.base.FxEffectBase;

public class MikeEffect extends FxEffectBase {

    @Override
    public FxEffect.FXEffectType getEffectType() {
        return FxEffect.FXEffectType.MIKE;
    }

    @Override
    public short setPrimaryParameter(int value) {
        // Index 5 receives the sample rate that FxEffectBase.start pushes before preparing.
        return effect.setParameter(handle, 5, value);
    }

    @Override
    public short setSecondaryParameter(int channel) {
        // Index 4 receives the channel count that FxEffectBase.start pushes.
        return effect.setParameter(handle, 4, channel);
    }

    @Override
    public short setParameterFromString(int index, String parameter) {

        int i;
        float f;
        // For any index outside 1 to 5 the result stays -1, which FxEffectBase.applyParameter
        // reports as false.
        short params = -1;
        switch (index) {
            case 4:
            case 5:
                // Non-numeric text makes parseInt throw NumberFormatException, which is not caught
                // here.
                i = Integer.parseInt(parameter);
                params = effect.setParameter(handle, index, i);
                break;
            case 1:
            case 2:
            case 3:
                f = Float.parseFloat(parameter);
                params = effect.setParameter(handle, index, f);
                break;
            default:
                break;
        }

        return params;
    }

    @Override
    public short getParameterAsString(int index, String[] parameter) {

        int parami[] = new int[1];
        float paramf[] = new float[1];
        short params = -1;
        switch (index) {
            case 4:
            case 5:
                params = effect.getParameter(handle, index, parami);
                // The caller must supply an array with at least one slot, and the int read by the
                // native getter is written into it as decimal text. For any other index the slot
                // is left as the caller set it.
                parameter[0] = String.valueOf(parami[0]);
                break;
            case 1:
            case 2:
            case 3:
                params = effect.getParameter(handle, index, paramf);
                parameter[0] = String.valueOf(paramf[0]);
                break;
            default:
                break;
        }

        return params;
    }
}
