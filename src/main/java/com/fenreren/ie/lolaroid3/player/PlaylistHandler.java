/*
 * AsyncCallbackRunner that PlaylistPlayer builds with itself as the callback. It also keeps a
 * reference to that player.
 */
package com.fenreren.ie.lolaroid3.player;

import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

final class PlaylistHandler extends AsyncCallbackRunner {
    final PlaylistPlayer player;
    
    PlaylistHandler(final PlaylistPlayer player, final Callback callback) {
        super(callback);
        this.player = player;
    }
}
