/*
 * Reads an input stream to its end one byte at a time into memory. CoverDownloadThread uses it to
 * fetch cover images.
 */
package com.fenreren.ie.lolaroid3.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流操作辅助类
 */
public final class StreamUtil {

	/**
	 * 读取输入流中的全部字节
	 *
	 * @param input
	 *            输入流
	 * @return 读取到的字节数组
	 */
	static byte[] readBytes(InputStream input) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int data = -1;
		// The caller's stream is left open here.
		while ((data = input.read()) != -1) {
			outputStream.write(data);
		}
		byte[] byteArray = outputStream.toByteArray();
		outputStream.close();
		return byteArray;
	}

}
