/*
 * Ties each audio file format to an integer value and a file extension, and valueOf(int) turns a
 * stored value back into the enum.
 */
package com.fenreren.ie.lolaroid.recording;

public enum AudioFileFormat {
	UNKNOWN(0),
	PCM(1),
	WAV(2),
	MP3(3);
	private int value = 0;

	private AudioFileFormat(int value) {
		this.value = value;
	}

	public static AudioFileFormat valueOf(int value) {
		switch(value) {
			case 0:
				return UNKNOWN;
			case 1:
				return PCM;
			case 2:
				return WAV;
			case 3:
				return MP3;
			default:
				// Unknown values give null, not UNKNOWN.
				return null;
		}
	}

	public String extension() {
		switch(this.value) {
			case 0:
				return "";
			case 1:
				return ".raw";
			case 2:
				return ".wav";
			case 3:
				return ".mp3";
			default:
				return null;
		}
	}

	public int value() {
		return this.value;
	}
}
