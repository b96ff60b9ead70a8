/*
 * Declares the no-argument callback that ListenerHub fires when a stream ends.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.cubes;

import java.util.EventListener;

public interface CompletionListener extends EventListener {
    void onComplete();
}
