/*
 * Static helpers for a record's two files and its display texts. readRecord and writeRecord move a
 * VoiceRecord through Java object streams, and the two name methods build file names from the
 * record's filename. The format methods render times with patterns taken from string resources.
 * convert rewrites a legacy record as a NewRecordVoice in the record folder, and saveServerUrl
 * saves a url through RecordVoiceManager.
 */
package com.fenreren.ie.lolaroid3.data;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.helpers.FileUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File names, stored form and display texts of records. A record's metadata is the record object
 * itself in Java serialization (NewRecordVoice, or the legacy lolaroid.record.RecordVoice), in a
 * file named after its time tag with the extension of its RecordFileType. The audio file has the
 * same name with the extension of its audio format.
 */
public final class RecordDataHelper {

	/**
	 * Returns null when the file is missing or holds no record.
	 */
	public static VoiceRecord readRecord(String path) {
		VoiceRecord record = null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			// A file holding some other serializable class fails this cast with
			// ClassCastException, which the catch turns into null.
			record = (VoiceRecord) in.readObject();
		} catch (Exception e) {
			record = null;
		} finally {
			try {
				// A failure on close is ignored, and the record already read stays the result.
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
		return record;
	}

	/**
	 * Writes the record's metadata to the given path, replacing the file there. Returns false when
	 * it could not be written.
	 */
	public static boolean writeRecord(VoiceRecord record, String path) {
		boolean saved = false;
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(record);
			out.flush();
			// Set only after flush, but a close failure after it still leaves the result true.
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
		return saved;
	}

	/**
	 * The metadata file name, for example "1400000000000.nrv".
	 */
	public static String getRecordName(VoiceRecord record) {
		return record.getFilename() + record.getExtisonName();
	}

	/**
	 * The audio file name, for example "1400000000000.mp3".
	 */
	public static String getRecordFileName(VoiceRecord record) {
		return record.getFilename() + record.getAudioFormat().extension();
	}

	/**
	 * The name a new record gets, from its creation time.
	 */
	public static String createDisplayName(long time) {
		// A new formatter per call, so the method shares no formatter between threads.
		SimpleDateFormat format = new SimpleDateFormat(
				LolaroidApplication.getContext().getString(R.string.record_filename_format));
		return format.format(new Date(time));
	}

	/**
	 * The day of a time tag. Records are grouped under this text, and a date header carries it as
	 * its tag.
	 */
	public static String formatDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat(
				LolaroidApplication.getContext().getString(R.string.record_filedate_format));
		return format.format(new Date(time));
	}

	/**
	 * Milliseconds as minutes and seconds: 65000 gives "01:05".
	 */
	public static String formatDuration(int millis) {
		// Integer division truncates: 65999 ms is still 65 s, giving "01:05". Minutes are not
		// capped, so 6000000 ms gives "100:00".
		int seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * A legacy record becomes a NewRecordVoice with the same name, description, time tag, length,
	 * audio file and format. Its metadata moves to the record folder: the new file is written and
	 * the legacy one deleted. A NewRecordVoice is returned as it is.
	 */
	public static VoiceRecord convert(VoiceRecord record) {
		if (record instanceof NewRecordVoice)
			return record;
		NewRecordVoice newRecord = new NewRecordVoice(record.getDisplayname(), record.getDescription(),
				record.getTimeTag(), record.getRecordlength(), record.getRecordFilepath(),
				record.getAudioFormat(), record.getFirstFxEffectType(), record.getSecondFxEffectType());
		// The legacy file is deleted only after the new one is written, so a failed write keeps
		// the old metadata; the converted object is returned either way.
		if (writeRecord(newRecord, FileUtils.getRecordFile(getRecordName(newRecord)).getAbsolutePath()))
			FileUtils.getLegacyFile(getRecordName(record)).delete();
		return newRecord;
	}

	/**
	 * Sets the URL the record's audio can be fetched from and stores the record.
	 */
	public static void saveServerUrl(VoiceRecord record, String url) {
		// Set in memory before saving, so the saved file carries the url.
		record.setServerSaveUrl(url);
		RecordVoiceManager.saveRecord(record);
	}

	private RecordDataHelper() {

	}
}
