/*
 * Playback control contract: a readiness check, play and pause, and starting and stopping a
 * replay.
 */
package com.fenreren.ie.lolaroid3.process.base;

/**
 * 音声再生を行うクラスが実装すべきメソッドのインターフェイス。
 * 
 */
public interface Player {
    boolean isReady();
    void play();
    void pausePlayback();
    void startReplay();
    void stopReplay();
}
