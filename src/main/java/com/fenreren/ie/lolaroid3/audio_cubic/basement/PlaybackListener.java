package com.fenreren.ie.lolaroid3.audio_cubic.basement;

/**
 * Playback listener interface
 */
public interface PlaybackListener
{

	/**
	 * Perform after playing started
	 */
	public void onStart();

	/**
	 * Perform with playing progress in time
	 * 
	 * @param playingTime - the current playing time of playback
	 */
	public void onProgress(int playingTime);

	/**
	 * Perform after playing ended
	 */
	public void onStop();

}
