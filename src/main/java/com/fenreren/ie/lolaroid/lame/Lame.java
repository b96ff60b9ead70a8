package com.fenreren.ie.lolaroid.lame;

//主要是调用移植到Android中的LAME库API，实现将PCM格式的语音数据编码为MP3格式的语音数据
public class Lame {
	static {
		// Loads the native mp3lame library when the class is first used; if loading fails, the
		// class cannot initialize and none of the encoder methods can be called.
		System.loadLibrary("mp3lame");
	}

	/**
	 * 设置要编码的音频的参数
	 * 
	 * @param inSampleRate 输入PCM的数据的采样率
	 * @param inChannelNum 输入PCM完整数据的声道数目，1为单声道，2为立体声
	 * @param outSampleRate 输出mp3文件的采样率
	 * @param outBitrate 输出mp3文件的比特率
	 * @param quality 输出mp3文件的质量，取值从0到9，0代表最好的质量，9代表最坏的质量
	 */
	public native static void initEncoder(
		int inSampleRate,
		int inChannelNum,
		int outSampleRate,
		int outBitrate,
		int quality);

	/**
	 * 输入PCM格式的语音数据，编码为指定质量mp3格式的语音数据
	 * 
	 * @param buffer PCM格式的语音数据
	 * @param mp3buf 编码后的指定质量mp3格式的语音数据
	 * @param length PCM格式的语音数据在数组中的长度，例如，它的定义是short buffer[], 那么short数组中有256个数据，那么这个长度就是256，而不是512，也不是数据真正的长度
	 * @return 数据编码后的长度
	 */
	public native static int encodeSamples(
		short[] buffer,
		byte[] mp3buf,
		int length,
		int olength);

	//销毁编码器
	public native static void destroyEncoder();
}
