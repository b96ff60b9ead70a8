/*
 * Compresses a string's bytes in the given charset with java.util.zip.Deflater into a byte array
 * and returns null for null or empty input. The compressed length is also left in a shared static
 * counter.
 */
package com.umeng.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflateUtils {

	/**
	 * Holds the byte count of the most recent compress call; it is reset at the start of each call
	 * and is shared by all callers.
	 */
	public static int compressedSize;

	public static byte[] compress(String content, String charsetName)
			throws IOException
	{
		byte[] ret = null;
		if (StringUtils.isEmpty(content))
		{
			return ret;
		}
		Deflater compresser = new Deflater();
		compresser.setInput(content.getBytes(charsetName));
		compresser.finish();
		byte[] buf = new byte[8192];
		compressedSize = 0;
		ByteArrayOutputStream bos = null;
		try
		{
			bos = new ByteArrayOutputStream();
			// Each pass writes at most 8192 compressed bytes, and the loop runs until finish() has
			// been honoured and all output is drained.
			while (!compresser.finished())
			{
				int l = compresser.deflate(buf);
				compressedSize += l;
				bos.write(buf, 0, l);
			}
			compresser.end();
		}
		finally
		{
			if (bos != null)
			{
				bos.close();
			}
		}
		if (bos != null)
		{
			ret = bos.toByteArray();
		}
		return ret;
	}

}
