/*
 * Names the two metadata file kinds; a kind's extension follows the record's time-tag file name,
 * so "1400000000000" becomes "1400000000000.nrv".
 */
package com.fenreren.ie.lolaroid3.data;

/**
 * The two kinds of record metadata file. NewRecordVoice files sit next to their audio in
 * Lolaroid/record_data_and_files/; OldRecordVoice files are the legacy records of
 * com/fenreren/ie/lolaroid/files/. The extension tells a metadata file from the audio files
 * (.mp3, .wav, .raw) in the same folder, so it must not change once records are stored.
 */
public enum RecordFileType {
	NewRecordVoice(".nrv"), OldRecordVoice(".rv");

	RecordFileType(String extension) {
		this.extension = extension;
	}

	public final String getExtension() {
		return extension;
	}

	private String extension = null;
}
