/*
 * Listener that EffectPlayerController notifies when playback completes.
 */
package com.fenreren.ie.lolaroid3.player;

import com.fenreren.ie.lolaroid3.process.base.Listener;

public interface EffectStateListener extends Listener {
    void onComplete();
}
