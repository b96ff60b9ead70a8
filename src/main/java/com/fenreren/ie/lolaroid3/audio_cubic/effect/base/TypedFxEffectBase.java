/*
 * Lets each effect node in the audio tree report which native effect type it wraps.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.effect.base;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioProcessNode;

abstract public class TypedFxEffectBase extends AudioProcessNode {

	abstract public FxEffect.FXEffectType getEffectType();

}
