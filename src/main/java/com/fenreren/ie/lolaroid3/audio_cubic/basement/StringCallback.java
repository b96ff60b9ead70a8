/*
 * Single-method contract that hands a String result to its implementer.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.basement;

public interface StringCallback {
	public void onResult(String result);
}
