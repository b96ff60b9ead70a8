package com.fenreren.ie.lolaroid3.player;

import android.util.Pair;

import com.fenreren.ie.lolaroid3.process.base.Lifecycle;
import com.fenreren.ie.lolaroid3.process.base.Listener;
import com.fenreren.ie.lolaroid3.process.base.Marker;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

/**
 * SaveTask (SaveListener)
 * 録製した音声を保存する
 * 
 */
public final class SaveTask extends Lifecycle implements Marker, Callback, Runnable {
    private VoiceRecord dataStore = null;
    private String path = null;
    private SaveListener callback = null;
    
    // 非同期処理のインスタンス
    AsyncCallbackRunner helper = new SaveTaskHelper(this, this);
    
    /**
     * Constructor
     * 
     * @param data 録製した音声データ
     * @param path 保存先
     */
    public SaveTask(VoiceRecord data, String path) {
        // The record passed in is not stored itself; the field holds its metadata as loadRecord
        // re-reads it.
        this.dataStore = RecordVoiceManager.getInstance().loadRecord(RecordDataHelper.getRecordName(data));
        this.path = path;
    }
    
    /*
     * (non-Javadoc)
     * @see com.fenreren.ie.lolaroid3.helpers.Callback#onComplete()
     */
    @Override
    public void onComplete() {
        // With no callback set, completion is dropped, so setCallback must run before the helper
        // finishes.
        if (callback != null) {
            callback.onSaved();
        }
    }

    /**
     * 保存完了を通知するコールバックを設定する
     * 
     * @param callback SaveListener2であること
     */
    public void setCallback(Listener callback) {
        // The cast throws ClassCastException at once if the listener is not a SaveListener, so a
        // wrong type fails here rather than when saving ends.
        this.callback = (SaveListener) callback;
    }
    
    /*
     * (non-Javadoc)
     * @see com.fenreren.ie.lolaroid3.process.base.Lifecycle#onInit()
     */
    @Override
    public void onInit() {
        // DO NOTHING
    }

    /*
     * (non-Javadoc)
     * @see com.fenreren.ie.lolaroid3.process.base.Lifecycle#onStart()
     */
    @Override
    public void onStart() {
        // A new thread is started on every call; activate() calls onStart only while the task is
        // not enabled.
        new Thread(this).start();
    }
    
    /*
     * (non-Javadoc)
     * @see com.fenreren.ie.lolaroid3.process.base.Lifecycle#onStop()
     */
    @Override
    public void onStop() {
        // DO NOTHING
    }

    /*
     * (non-Javadoc)
     * @see com.fenreren.ie.lolaroid3.process.base.Lifecycle#onPause()
     */
    @Override
    public void onPause() {
        // DO NOTHING
    }

    /*
     * (non-Javadoc)
     * @see com.fenreren.ie.lolaroid3.process.base.Lifecycle#onResume()
     */
    @Override
    public void onResume() {
        // DO NOTHING
    }

    /*
     * (non-Javadoc)
     * @see com.fenreren.ie.lolaroid3.process.base.Lifecycle#onReset()
     */
    @Override
    public void onReset() {
        // DO NOTHING
    }
    
    /*
     * (non-Javadoc)
     * @see com.fenreren.ie.lolaroid3.process.base.Lifecycle#getStatus()
     */
    @Override
    public Pair<Integer, String> getStatus() {
        return null;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The save returns before the helper starts, so onComplete is reached only after
        // renameRecord has returned.
        RecordVoiceManager.getInstance().renameRecord(this.dataStore, path);
        this.helper.start();
    }
}
