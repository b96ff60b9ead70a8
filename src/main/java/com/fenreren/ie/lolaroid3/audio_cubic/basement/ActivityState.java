package com.fenreren.ie.lolaroid3.audio_cubic.basement;

/**
 * Reports whether the implementer has failed.
 */
public interface ActivityState
{
	public boolean hasFailed();
}
