/*
 * Audio node base for effects, each of which reports an FXEffectType naming its kind.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.effects.base;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;

public abstract class TypedEffect extends AudioNode {
	public abstract FXEffectType getEffectType();
}
