package com.fenreren.ie.lolaroid3.process.base;

import com.fenreren.ie.lolaroid3.audio_cubic.basement.AudioNode;
import com.fenreren.ie.lolaroid3.audio_cubic.basement.StringReceiver;

/**
 * 音源パスをAudioNodeに読み込ませることが可能なLifecycle
 * 
 */
public abstract class AudioSource extends Lifecycle {
    private boolean loaded = false;
    private boolean prepared = false;
    
    /**
     * 音源パスを渡す対象のAudioNodeを取得する。
     * @return 対象のAudioNode
     */
    protected abstract AudioNode getSourceNode();
    /**
     * その AudioNodeに必要な absolutePath を取得する。
     * @return パスの絶対パス
     */
    protected abstract String getSourcePath();
    
    /**
     * 当該AudioNodeに対しパスをロードし、AudioNodeを起動する。
     * 既にロード済みの場合は何もしない。
     */
    public final void load() {
        // Either flag blocks a reload; both are always set and cleared together.
        if (this.loaded || this.prepared) {
            return;
        }
        AudioNode loader = this.getSourceNode();
        if (loader == null) {
            return;
        }
        // A node that is not a StringReceiver is never loaded and the flags stay false, so load
        // can be tried again.
        if (loader instanceof StringReceiver) {
            ((StringReceiver) loader).onMessage(this.getSourcePath());
            loader.start();
            this.prepared = true;
            this.loaded = true;
        }
    }
    
    /**
     * ロード済みの場合、当該AudioNodeを停止し、
     * ロードする前の段階にまでロールバックする。
     */
    public final void unload() {
        synchronized (this) {
            if (this.loaded) {
                // getSourceNode is called again here, so it must return the same node it
                // returned during load.
                this.getSourceNode().stop();
                this.prepared = false;
                this.loaded = false;
            }
        }
    }
    
    /**
     * 外部からのロード中判定を可能にする。
     * @return boolean ロード済みの場合はtrue、そうでない場合はfalseを返す
     */
    public final boolean isLoaded() {
        return this.loaded;
    }
    
    /**
     * 外部からのロード準備判定を可能にする。<br/>
     * 戻り値の切り替わるタイミング
     * load()実行前   -> false
     * --------------------------------
     * load()実行後   -> true
     * unload()実行後 -> false
     * --------------------------------
     *
     * @return boolean ロード準備が出来ている場合はtrue、そうでない場合はfalseを返す
     */
    public final boolean isPrepared() {
        return this.prepared;
    }
}
