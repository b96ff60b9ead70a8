package com.fenreren.ie.lolaroid3.process.base;

/**
 * マーカーインターフェイスです。<br>
 * 主に Lifecycle を継承するクラスに実装させます。
 * 
 */
public interface Marker {
    // DO NOTHING
}
