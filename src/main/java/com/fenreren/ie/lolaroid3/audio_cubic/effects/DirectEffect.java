/*
 * Forwards each buffer unchanged to its children while started and drops it while stopped; no
 * native effect is involved.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.effects;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.audio_cubic.effects.base.TypedEffect;

public final class DirectEffect extends TypedEffect {
	private boolean enabled = false;
	
	@Override
	public final FXEffectType getEffectType() {
		return FXEffectType.DIRECT;
	}

	@Override
	public final void process(byte[] data) {
		synchronized (this) {
			// Forwarding is gated by the enabled flag, which onStart sets and onStop clears under
			// the same lock.
			if(enabled) output(data);
		}
	}

	@Override
	public final void onInit() {
		//Do nothing when initializing.
	}

	@Override
	public final void onStart() {
		synchronized (this) {
			if(!enabled) {
				this.enabled = true;
			}
		}
	}

	@Override
	public final void onStop() {
		if(enabled){
			synchronized (this) {
				if(enabled){
					this.enabled = false;
				}
			}
		}	
	}

	@Override
	public final void onRelease() {
		//Do nothing when releasing
	}
}
