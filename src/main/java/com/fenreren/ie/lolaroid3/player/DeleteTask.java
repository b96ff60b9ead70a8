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

/**
 * Deletes the records on its own thread, started from onStart. It then starts the async callback
 * runner.
 */
public final class DeleteTask extends Lifecycle implements Marker, Callback, Runnable {
    
    private ArrayList<VoiceRecord> records = null;
    private int index = 0;
    private DeleteListener callback = null;
    
    AsyncCallbackRunner handler = new DeleteTaskHelper(this, this);
    
    public DeleteTask(final ArrayList<VoiceRecord> selectedRecords) {
        // The list is copied, so later changes to the caller's list do not affect the run. A null
        // list throws NullPointerException.
        this.records = new ArrayList<VoiceRecord>(selectedRecords);
    }

    @Override
    public final void onInit() {
    }

    @Override
    public final void onStart() {
        new Thread(this).start();
    }

    @Override
    public final void onStop() {
    }
    
    @Override
    public final void onComplete() {
        
        // A null callback is allowed; completion is then silent.
        if (this.callback != null) {
            this.callback.onComplete();
        }
        
    }
    
    public final void setCallback(final Listener callback) {
        // The listener must be a DeleteListener, or the cast throws ClassCastException.
        this.callback = (DeleteListener)callback;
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
        return null;
    }

    @Override
    public final void run() {
        final int recordCount = this.records.size();
        this.index = 0;
        // Records go to the record manager's deleteRecord in list order. An empty list goes
        // straight to the handler start.
        for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
            final VoiceRecord currentRecord = this.records.get(recordIndex);
            RecordVoiceManager.getInstance().deleteRecord(currentRecord);
            
        }
        
        this.handler.start();
    }
}
