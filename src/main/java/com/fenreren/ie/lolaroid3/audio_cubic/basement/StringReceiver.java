/*
 * Single-method contract through which an implementer receives String messages.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.basement;

public interface StringReceiver {
	public void onMessage(String message);
}
