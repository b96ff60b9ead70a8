package com.fenreren.ie.lolaroid3.audio_cubic.basement;

/**
 * Reports whether the implementer is currently active.
 */
public interface ActivityState
{
	public boolean isActive();
}
