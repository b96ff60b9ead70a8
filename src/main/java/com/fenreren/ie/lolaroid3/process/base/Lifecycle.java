/*
 * Base lifecycle that turns the public activate, deactivate, pause, resume and reset calls into
 * the subclass hooks. Three flags make each hook run only in the right state. initialized marks
 * that onInit has run, enabled marks an instance that is started and not stopped, and running
 * marks one that is also not paused. Subclasses implement only the hooks.
 */
package com.fenreren.ie.lolaroid3.process.base;

import android.util.Pair;

/**
 * プロセスのインスタンスのライフサイクル。<br>
 * 本メソッドは単体の処理を行うクラスがサポートすべきメソッドである。
 * 
 */
public abstract class Lifecycle {
    /**
     * Set once by activate and never cleared, so onInit runs at most once per instance.
     */
    protected boolean initialized = false;
    protected boolean running = false;
    protected boolean enabled = false;

    /**
     * activate()の初回呼び出し時に一度だけ呼ばれる初期化処理。
     */
    protected abstract void onInit();

    /**
     * 開始処理。<br>
     * activate()で未開始の場合に呼び出される。
     * related to {@link #onStop()}
     */
    public abstract void onStart();

    /**
     * 本メソッドは停止処理の呼び出しを行う。<br>
     * 具体的な処理については各クラスに一任される。
     * related to {@link #onStart()}
     */
    public abstract void onStop();

    /**
     * 本メソッドは一時停止処理の呼び出しを行う。<br>
     * 具体的な処理については各クラスに一任される。
     * related to {@link #onResume()}
     */
    public abstract void onPause();

    /**
     * 本メソッドは再開処理の呼び出しを行う。<br>
     * 本処理は{@link #onPause}と対になる。<br>
     * 具体的な処理については各クラスに一任される。
     * related to {@link #onPause}
     */
    public abstract void onResume();

    /**
     * 本メソッドはリセット用メソッドの呼び出しを行う。<br>
     * 未開始の状態でのみ呼び出される。<br>
     * 具体的な処理については各クラスに一任される。
     * related to {@link #onStop()}
     */
    public abstract void onReset();

    /**
     * 本メソッドはステータス情報を取得する<br>
     * @return ステータス
     */
    public abstract Pair<Integer, String> getStatus();

    /**
     * False while paused, even though the instance is still started.
     */
    public final boolean isRunning() {
        return this.running;
    }

    /**
     * ステータスの初期化・リソースの確保など、前段階の処理を行います
     */
    public final void activate() {
        if (!this.initialized) {
            // 以前未初期化の場合
            this.onInit();
            this.initialized = true;
        }
        // onStart runs only when neither flag is set. After pause, enabled stays true, so activate
        // does nothing and resume must be used; e.g. activate, pause, activate calls onInit,
        // onStart and onPause only.
        if (!this.running && !this.enabled) {
            // 未実行かつOnStart未実行の場合
            this.onStart();
            this.running = true;
            this.enabled = true;
        }
    }

    /**
     * ステータスの再処理（使いまわし）を可能にします。
     */
    public final void deactivate() {
        synchronized (this) {
            // Checks enabled, so it stops a paused instance too; both flags are cleared, so a
            // later activate calls onStart again but not onInit.
            if (this.enabled) {
                // 有効化の時
                this.onStop();

                this.running = false;
                this.enabled = false;
            }
        }
    }
    
    public final void pause() {
        synchronized (this) {
            // Clears only running; enabled stays true, which is what resume and deactivate check.
            if (this.running) {
                // 実行中の場合のみ一時停止する
            	this.onPause();
                this.running = false;
            }
        }
    }

    /**
     * 普通に再開。<br>
     * あくまでも一時停止を解除するだけのものです。
     */
    public final void resume() {
        // Acts only after a pause: started, with running cleared.
        if (!this.running && this.enabled) {
            this.onResume();
            this.running = true;
        }
    }

    /**
     * 未開始の状態でのみリセット処理を呼び出す。
     */
    public final void reset() {
        // Runs only before the first activate or after deactivate.
        if (!this.running && !this.enabled) {
            this.onReset();
        }
    }
}
