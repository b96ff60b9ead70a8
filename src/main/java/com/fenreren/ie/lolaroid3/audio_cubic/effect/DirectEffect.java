package com.fenreren.ie.lolaroid3.audio_cubic.effect;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid3.audio_cubic.effect.base.TypedFxEffectBase;

/**
 * Pass-through node that sends input to its children unchanged, and only after start and before
 * stop.
 */
public class DirectEffect extends TypedFxEffectBase {

    private boolean enabled = false;

    @Override
    public void process(byte[] inputData) {
        synchronized (this) {
            if (enabled) {
                forwardToChildren(inputData);
            }
        }
    }

    @Override
    public FxEffect.FXEffectType getEffectType() {
        return FxEffect.FXEffectType.DIRECT;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void start() {
        synchronized (this) {
            if (enabled == false) {
                enabled = true;
            }
        }
    }

    @Override
    public void stop() {
        // The unlocked read only skips locking when the node is already stopped. The re-check
        // under the lock covers a concurrent start.
        if (enabled) {
            synchronized (this) {
                if (enabled) {
                    enabled = false;
                }
            }
        }
    }

    @Override
    public void release() {
    }
}
