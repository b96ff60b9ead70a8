/*
 * Saves a voice record under a new name on a worker thread and reports when it is done. onStart
 * spawns a thread that calls RecordVoiceManager.saveRecord, then runs an empty BackgroundTask
 * whose onTaskFinished callback calls SaveCallback.onSaveDone.
 */
package com.fenreren.ie.lolaroid3.effect;

import android.util.Pair;

import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.effect.base.ListenerContract;
import com.fenreren.ie.lolaroid3.effect.base.PlayerBase;
import com.fenreren.ie.lolaroid3.pcm.BackgroundTask;

public class SaveTask extends PlayerBase implements Runnable, BackgroundTask.TaskListener, ListenerContract {
    private VoiceRecord item = null;
    private String name = null;

    private SaveCallback callback = null;

    public static interface SaveCallback extends ListenerContract.Callback {
        void onSaveDone();
    }

    public SaveTask(VoiceRecord item, String name) {
        // The record kept is the one copyRecord returns at construction, not the caller's
        // instance.
        this.item = RecordVoiceManager.getInstance().copyRecord(item);
        this.name = name;
    }

    private boolean saveItem(VoiceRecord item, String name) {
        return RecordVoiceManager.getInstance().saveRecord(item, name);
    }


    @Override
    public void onInit() {
    }

    public void setCallback(ListenerContract.Callback listener) {
        // A listener that is not a SaveCallback throws ClassCastException, and null turns the
        // notification off.
        this.callback = (SaveCallback) listener;
    }

    @Override
    public void onTaskFinished(Object arg0) {
        notifyDone();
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
     * notify save done.
     */
    protected void notifyDone() {
        if (this.callback != null)
            this.callback.onSaveDone();
    }

    /**
     * The task does no work of its own; it only routes completion back through onTaskFinished.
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
        // The boolean from saveRecord is dropped, so onSaveDone fires whether or not the save
        // succeeded.
        saveItem(item, name);

        taskRunner.execute();
    }
}
