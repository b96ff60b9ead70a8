package com.fenreren.ie.lolaroid3.player;

import com.fenreren.ie.lolaroid3.process.base.Listener;

/**
 * SaveTaskから完了通知を送る非同期Callback
 * 
 */
public interface SaveListener extends Listener {
    /**
     * 録製した録音データが保存された事を通知する
     */
    void onSaved();
}
