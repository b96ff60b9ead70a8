/*
 * Accepts the absolute path of the audio source to use.
 */
package com.fenreren.ie.lolaroid3.process.base;

/**
 * 音源パスの設定を可能にするインターフェイス
 * 
 */
public interface SourcePathSetter {
    void setSourcePath(String absolutePath);
}
