package com.fenreren.ie.lolaroid3.process.base;

import java.util.EventListener;

/**
 * リスナー用のマーカーインターフェイスです。
 * 
 */
public interface Listener extends EventListener {
    // DO NOTHING
}
