/*
 * Controls a set of effects addressed by index: mapping between indexes and FXEffectType, enabling
 * and checking them, resetting them, and getting or setting string parameters keyed by a name ID.
 */
package com.fenreren.ie.lolaroid3.process.base;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;

/**
 * エフェクトを制御するインターフェイス。
 * 
 */
public interface EffectController {
    int indexOfEffect(FXEffectType effectType);
    FXEffectType effectAt(int index);
    void setEffectEnabled(int index, boolean enabled);
    boolean setEffectString(int index, int nameID, String value);
    boolean getEffectString(int index, int nameID, String[] value);
    boolean isEffectEnabled(int index);
    void resetEffect(int index);
}
