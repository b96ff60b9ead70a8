/*
 * CompletionListener registered on the hub that forwards each completion to
 * EffectPlayerController's onComplete, which notifies its listeners.
 */
package com.fenreren.ie.lolaroid3.player;

import com.fenreren.ie.lolaroid3.audio_cubic.cubes.CompletionListener;

final class EngineCallbackAdapter implements CompletionListener {
    final EffectPlayerController controller;
    
    EngineCallbackAdapter(final EffectPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onComplete() {
        this.controller.onComplete();
    }

}
