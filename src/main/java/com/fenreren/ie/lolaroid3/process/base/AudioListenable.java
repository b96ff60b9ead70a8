/*
 * Lets a caller register a PcmListener to receive audio input.
 */
package com.fenreren.ie.lolaroid3.process.base;

import com.fenreren.ie.lolaroid3.audio_cubic.pcm.PcmListener;

/**
 * 音声入力の取得を可能にするインターフェイス
 * 
 */
public interface AudioListenable {
    void setAudioListener(PcmListener listener);
}
