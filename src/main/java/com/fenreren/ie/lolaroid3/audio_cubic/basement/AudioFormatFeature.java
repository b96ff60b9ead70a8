/*
 * Cloneable contract for setting and reading an audio format's sample rate, channel and bit rate.
 */
package com.fenreren.ie.lolaroid3.audio_cubic.basement;

public interface AudioFormatFeature extends Cloneable{
	public void setSampleRate(int sampleRate);
	public void setChannel(int channel);
	public void setBitRate(int bitRate);
	
	public int getSampleRate();
	public int getChannel();
	public int getBitRate();
}
