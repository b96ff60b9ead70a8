package com.fenreren.ie.lolaroid3.audio_cubic.basement;

public interface Activatable {
	/**
	 * Reports whether the implementing object is currently active.
	 */
	public boolean isActive();
}
