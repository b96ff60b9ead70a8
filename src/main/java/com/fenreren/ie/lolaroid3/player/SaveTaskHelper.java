/*
 * Binds a SaveTask to an AsyncCallbackRunner; SaveTask builds it with itself as both owner and
 * callback, and starts it after renameRecord returns.
 */
package com.fenreren.ie.lolaroid3.player;

import com.fenreren.ie.lolaroid3.helpers.AsyncCallbackRunner;
import com.fenreren.ie.lolaroid3.helpers.Callback;

/**
 * SaveTaskのヘルパークラス<br>
 * 非同期のCallbackで用いる
 * 
 */
final class SaveTaskHelper extends AsyncCallbackRunner {
    final SaveTask owner;
    
    /**
     * Constructor
     * 
     * @param owner 呼び出し元のSaveTask
     * @param callback 完了通知用コールバック
     */
    SaveTaskHelper(SaveTask owner, Callback callback) {
        super(callback);
        this.owner = owner;
    }
}
