package com.fenreren.ie.lolaroid3.audio_cubic.basement;

public interface Activatable {
	/**
	 * Reports whether the implementing object has failed.
	 */
	public boolean hasFailed();
}
