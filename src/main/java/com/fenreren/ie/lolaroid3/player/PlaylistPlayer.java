/*
 * Takes a copy of a list of voice records and, on start, works through it on a new thread. Each
 * record is passed to the record manager, and then the PlaylistHandler runner is started with this
 * player as its callback. Completion is forwarded to a PlaylistCallback set through setCallback,
 * if there is one.
 */
package com.fenreren.ie.lolaroid3.player;

import android.util.Pair;

import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;
import com.fenreren.ie.lolaroid3.process.base.Lifecycle;
import com.fenreren.ie.lolaroid3.process.base.Listener;
import com.fenreren.ie.lolaroid3.process.base.Marker;

import java.util.ArrayList;

public final class PlaylistPlayer extends Lifecycle implements Marker, Callback, Runnable {
    
    private ArrayList<VoiceRecord> playlist = null;
    private int playIndex = 0;
    private PlaylistCallback callback = null;
    
    /**
     * This player is both the runner's owner and its Callback.
     */
    AsyncCallbackRunner handler = new PlaylistHandler(this, this);
    
    public PlaylistPlayer(final ArrayList<VoiceRecord> selectedPlaylist) {
        // Copying keeps later changes to the caller's list out of what run walks. The VoiceRecord
        // objects themselves are shared.
        this.playlist = new ArrayList<VoiceRecord>(selectedPlaylist);
    }

    @Override
    public final void onInit() {
    }

    @Override
    public final void onStart() {
        // Each start creates a new thread running run, so two starts walk the list twice, in
        // parallel.
        new Thread(this).start();
    }

    @Override
    public final void onStop() {
    }
    
    @Override
    public final void onComplete() {
        
        // With no callback set, completion is dropped.
        if (this.callback != null) {
            this.callback.onComplete();
        }
        
    }
    
    public final void setCallback(final Listener callback) {
        // A listener that is not a PlaylistCallback fails with ClassCastException. null is
        // accepted and clears the callback.
        this.callback = (PlaylistCallback)callback;
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final Pair<Integer, String> getStatus() {
        // No status is ever reported.
        return null;
    }

    @Override
    public final void run() {
        final int queueSize = this.playlist.size();
        this.playIndex = 0;
        // Records go to the record manager's deleteRecord in list order. An empty list goes
        // straight to the handler start.
        for (int playlistIndex = 0; playlistIndex < queueSize; playlistIndex++) {
            final VoiceRecord currentRecord = this.playlist.get(playlistIndex);
            RecordVoiceManager.getInstance().deleteRecord(currentRecord);
            
        }
        
        // The runner starts only after every record has been passed to the manager.
        this.handler.start();
    }
}
