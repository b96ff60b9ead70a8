/*
 * Audio formats with fixed int codes 0 to 3, used to store a format and read it back with
 * valueOf(int), which returns null for any other code. extension() gives the file suffix, with an
 * empty string for UNKNOWN.
 */
package com.fenreren.ie.lolaroid3.data;

public enum SupportAudioFormat {
	UNKNOWN	(0), PCM (1), WAV (2) , MP3 (3);
	
	SupportAudioFormat (int v) {
		this.value= v;
	}
	
	public static SupportAudioFormat valueOf(int val) {
		switch (val) {
		case 0:
			return UNKNOWN;
		case 1:
			return PCM;
		case 2:
			return WAV;
		case 3:
			return MP3;
		default:
			return null;
		}
	}
	
	public final int value() {
		return value;
	}
	
	public final String extension() {
		// Switches on the stored code rather than the constant, so each case must match the number
		// given in the constructor.
		switch (value) {
		case 1:
			return ".raw";
		
		case 2:
			return ".wav";
		
		case 3:
			return ".mp3";
			
		case 0:
			return "";
		
		default:
			return null;
		}
	}
	
	private int value = 0;
}
