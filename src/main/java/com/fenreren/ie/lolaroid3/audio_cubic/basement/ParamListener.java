package com.fenreren.ie.lolaroid3.audio_cubic.basement;

/**
 * Receives pause, seek (a percentage) and resume requests.
 */
public interface ParamListener {
	public void onPause();
	public void onSeek(int percent);
	public void onResume();
}
