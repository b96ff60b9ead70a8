/*
 * Declares the madJni natives: init returns a long handle, and read, reset and destroy take that
 * handle.
 */
package com.fenreren.ie.lolaroid.mad;

public class Mad {
	public static native long init(FileOperation stream, int size);

	public static native int read(long id, short[] buffer, int size);

	public static native int reset(long id);

	public static native void destroy(long id);

	static {
		System.loadLibrary("madJni");
	}
}
