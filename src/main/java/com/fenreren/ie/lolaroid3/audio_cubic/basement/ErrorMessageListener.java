/*
 * Callback through which a component reports an error as message text.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.basement;

public interface ErrorMessageListener
{
	public void onError(String message);
}
