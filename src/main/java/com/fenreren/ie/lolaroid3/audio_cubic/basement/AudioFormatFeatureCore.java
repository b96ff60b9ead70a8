/*
 * Stores an audio format's sample rate, channel count and bit rate together with the raw Android
 * constants they came from. Two static helpers turn a rendered byte length into a duration.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.basement;

import android.media.AudioFormat;

import java.io.Serializable;

public class AudioFormatFeatureCore implements AudioFormatFeature, Serializable{

	private static final long serialVersionUID = 0;
	
	private int mChannel = 0;
	private int mSampleRate = 0;
	private int mBitRate = 0;
	
	private int mChannelInAndroid = 0;
	private int mBitRateInAndroid = 0;
	
	public AudioFormatFeatureCore(int mSampleRate, int mChannel, int mBitRateInAndroid) {
		super();
		
		setSampleRate(mSampleRate);
		setChannel(mChannel);
		setBitRate(mBitRateInAndroid);
	}
		
	public static int calculateTotalLength(long audioRenderedLength, AudioFormatFeature afCore){
		// Divides the byte count by bytes per second and truncates: 22050 Hz, 16 bits and 2
		// channels give 88200 bytes per second, so 176400 bytes yield 2.
		return (int) ( ((float)audioRenderedLength) / (afCore.getSampleRate() * afCore.getBitRate() * afCore.getChannel() / 8) );
	}
	
	public static int calculateTotalLengthWithMills(long audioRenderedLength, AudioFormatFeature afCore){
		// Truncation happens first, so 2.9 seconds of data reports 2000.
		return calculateTotalLength(audioRenderedLength, afCore)*1000;
	}
	
	@Override
	public Object clone() {
		// Feeds the stored Android constants back through the setters, so the copy repeats their
		// conversion.
		return new AudioFormatFeatureCore(mSampleRate, mChannelInAndroid, mBitRateInAndroid);
	}
	
	@Override
	public int getBitRate() {
		return mBitRate;
	}
	public int getBitRateInAndroid(){
		return mBitRateInAndroid;
	}
	
	@Override
	public int getChannel() {
		return mChannel;
	}
	public int getChannelInAndroid(){
		return mChannelInAndroid;
	}
	
	@Override
	public int getSampleRate() {
		return mSampleRate;
	}
	public int getSampleRateInAndroid(){
		return mSampleRate;	//Sample rate is stored without conversion.
	}
	
	@Override
	public void setBitRate(int bits) {
		mBitRateInAndroid = bits;
		
		mBitRate = 8;
		if(bits == AudioFormat.ENCODING_PCM_16BIT){
			mBitRate = 16;
		}
		
		mBitRate = bits;
	}
	
	@Override
	public void setChannel(int channel) {
		mChannelInAndroid = channel;
		
		// Either mono constant means one channel; any other value counts as two.
		mChannel = 1;
		if(channel != AudioFormat.CHANNEL_OUT_MONO 
				&& channel != AudioFormat.CHANNEL_IN_MONO){
			mChannel = 2;
		}
	}
	
	@Override
	public void setSampleRate(int hz) {
		mSampleRate = hz;
	}
}
