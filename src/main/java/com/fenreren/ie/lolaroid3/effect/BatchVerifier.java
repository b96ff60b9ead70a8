/*
 * Runs a removal pass over a list of voice records on a worker thread and reports how many failed.
 * onStart spawns a thread that calls RecordVoiceManager.deleteRecord on each item and counts the
 * false results. It then runs an empty BackgroundTask, whose onTaskFinished callback passes the
 * count to the registered ProgressListener.
 */
package com.fenreren.ie.lolaroid3.effect;

import android.util.Pair;

import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.effect.base.ListenerContract;
import com.fenreren.ie.lolaroid3.effect.base.PlayerBase;
import com.fenreren.ie.lolaroid3.pcm.BackgroundTask;

import java.util.ArrayList;

public class BatchVerifier extends PlayerBase implements Runnable, BackgroundTask.TaskListener, ListenerContract {
    private ArrayList<VoiceRecord> items = null;
    private int failCount = 0;

    private ProgressListener progressListener = null;

    public static interface ProgressListener extends ListenerContract.Callback {
        void onProgress(int count);
    }

    public BatchVerifier(ArrayList<VoiceRecord> items) {
        // Copying the list keeps later changes to the caller's list out of the pass.
        this.items = new ArrayList<VoiceRecord>(items);
    }

    private boolean isItemValid(VoiceRecord item) {
        return RecordVoiceManager.getInstance().deleteRecord(item);
    }

    @Override
    public void onInit() {
    }

    protected void notifyProgress(int progress) {
        if (this.progressListener != null)
            this.progressListener.onProgress(progress);
    }

    public void setListener(ListenerContract.Callback listener) {
        // A listener that is not a ProgressListener throws ClassCastException here, and null turns
        // notifications off.
        this.progressListener = (ProgressListener) listener;
    }

    @Override
    public void onTaskFinished(Object arg0) {
        notifyProgress(failCount);
    }

    @Override
    public void onTaskCompleted(Object arg0, Object arg1) {
    }

    @Override
    public void onStart() {
        new Thread(this).start();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public Pair<Integer, String> getState() {
        return null;
    }

    /**
     * doInBackground does no work; the task only routes the finish signal back through
     * onTaskFinished.
     */
    BackgroundTask taskRunner = new BackgroundTask(this) {

        @Override
        protected Object doInBackground() {
            return null;
        }

        @Override
        protected void onResult(Object result) {
        }
    };

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        int len = this.items.size();
        // Reset so a repeated start counts only the current pass. Example: three items whose
        // deleteRecord calls return true, false, true give failCount 1, which is the value
        // onProgress receives.
        this.failCount = 0;
        for (int i = 0; i < len; i++) {
            this.failCount += isItemValid(this.items.get(i)) ? 0 : 1;
        }
        this.taskRunner.execute();
    }
}
