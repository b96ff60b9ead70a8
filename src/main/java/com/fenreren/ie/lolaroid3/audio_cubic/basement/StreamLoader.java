/*
 * Single-method contract for reading an InputStream, with a justHeader flag.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.basement;

import java.io.InputStream;

public interface StreamLoader {
	public void load(InputStream is, boolean justHeader);
}
