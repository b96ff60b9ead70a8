package com.fenreren.ie.lolaroid3.audio_cubic.basement;

/**
 * Receives reset, integer progress and finish notifications.
 */
public interface ParamListener {
	public void onReset();
	public void onProgress(int param);
	public void onFinish();
}
