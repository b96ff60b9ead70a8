/*
 * Wraps an input stream for Mad.init, which takes an instance. read copies out what one stream
 * read yields, and reset rewinds the stream.
 */
package com.fenreren.ie.lolaroid.mad;

import java.io.IOException;
import java.io.InputStream;

public class FileOperation {
	private static String TAG = "FileOperation";
	private InputStream mStream = null;

	public FileOperation(InputStream stream) {
		mStream = stream;
	}

	/**
	 * Gives null at end of stream, on an IOException, or with no stream; otherwise gives a copy
	 * trimmed to the bytes actually read.
	 */
	byte[] read(int size) {
		byte[] result = null;
		if (mStream != null) {
			byte[] buffer = new byte[size];
			try {
				int readLen = mStream.read(buffer, 0, size);

				if (readLen > 0)
				{
					result = new byte[readLen];
					System.arraycopy(buffer, 0, result, 0, readLen);
				}
			} catch (IOException e) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * Returns 1 when the rewind succeeds and -1 otherwise.
	 */
	int reset() {
		int ret = -1;
		if (mStream != null) {
			try {
				mStream.reset();
				ret = 1;
			} catch (IOException e) {
				ret = -1;
			}
		}
		return ret;
	}
}
