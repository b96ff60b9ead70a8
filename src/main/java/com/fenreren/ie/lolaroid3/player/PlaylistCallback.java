/*
 * Listener that PlaylistPlayer notifies through onComplete when it completes.
 */
package com.fenreren.ie.lolaroid3.player;

import com.fenreren.ie.lolaroid3.process.base.Listener;

public interface PlaylistCallback extends Listener {
    void onComplete();
}
