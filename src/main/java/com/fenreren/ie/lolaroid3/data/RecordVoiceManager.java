/*
 * Static operations on voice records: creating a record of the new or legacy kind, loading every
 * metadata file from two external-storage folders into one list sorted newest first, renaming,
 * saving and deleting. Where a record's metadata file lives depends on its class: NewRecordVoice
 * uses FileUtils.getRecordFile, and any other class uses getLegacyFile. Each record holds the path
 * of its audio file separately from its metadata file.
 */
package com.fenreren.ie.lolaroid3.data;

import android.os.Environment;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid.record.RecordFormat;
import com.fenreren.ie.lolaroid.record.RecordVoice;
import com.fenreren.ie.lolaroid3.helpers.FileUtils;

import java.io.File;
import java.util.List;

public final class RecordVoiceManager {

	/**
	 * objects must be [path String, SupportAudioFormat, first FXEffectType, second FXEffectType]
	 * for NewRecordVoice, and [path, SupportAudioFormat] for OldRecordVoice. A wrong order throws
	 * ClassCastException; too few items throw ArrayIndexOutOfBoundsException.
	 */
	public static VoiceRecord createRecord(RecordFileType type, Object... objects) {
		VoiceRecord rec = null;
		switch (type) {
		case NewRecordVoice:
			String filePath = (String)objects[0];
			SupportAudioFormat format = (SupportAudioFormat)objects[1];
			FXEffectType firstFxEffect = (FXEffectType)objects[2];
			FXEffectType secondFxEffect = (FXEffectType)objects[3];
			rec = NewRecordVoice.createRecordVoiceWithDateFlag(filePath, format, firstFxEffect,secondFxEffect);
			break;
		case OldRecordVoice:
			String legacyFilePath = (String)objects[0];
			SupportAudioFormat legacyFormat = (SupportAudioFormat)objects[1];
			// The legacy format is converted through its int value, so SupportAudioFormat and
			// RecordFormat must share codes.
			rec = RecordVoice.createRecordVoiceWithDateFlag(legacyFilePath, RecordFormat.valueOf(legacyFormat.value()));
			break;
		}
		// Null for any type not handled by the switch.
		return rec;
	}
	
	public static VoiceRecord copy(VoiceRecord rec) {
		return (VoiceRecord) rec.clone();
	}
	
	public static VoiceRecord loadRecord(String filename) {
		// A legacy metadata file is read from the legacy folder, where loadAllRecords found it.
		File recordFile = filename.endsWith(RecordFileType.OldRecordVoice.getExtension())
				? FileUtils.getLegacyFile(filename) : FileUtils.getRecordFile(filename);
		return RecordDataHelper.readRecord(recordFile.getAbsolutePath());
	}
	
	public static List<VoiceRecord> loadAllRecords(List<VoiceRecord> records) {
		// The caller's list is emptied, refilled and returned as the same object.
		records.clear();

		// Missing folders are created before listing. list() can still return null, which the
		// checks below handle.
		File newRecordFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lolaroid/record_data_and_files/");
		if (!newRecordFolder.exists())
			newRecordFolder.mkdirs();
		
		File oldRecordFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com/fenreren/ie/lolaroid/files/");
		if (!oldRecordFolder.exists())
			oldRecordFolder.mkdirs();
		
		String[] recordNameList = newRecordFolder.list(new RecordFilter(RecordFileType.NewRecordVoice));
		String[] oldRecordNameList = oldRecordFolder.list(new RecordFilter(RecordFileType.OldRecordVoice));
		
		if (recordNameList != null) {
			for (int i = 0; i < recordNameList.length; ++i) {
				String name = recordNameList[i];
				File recordFile = FileUtils.getRecordFile(name);
				VoiceRecord rec = RecordDataHelper.readRecord(recordFile.getAbsolutePath());
				// A metadata file that cannot be read is skipped and kept. One whose audio file is
				// missing is deleted.
				if (rec != null) {
					File datFile = new File(rec.getRecordFilepath());
					if (datFile.exists())
						records.add(rec);
					else
						FileUtils.getRecordFile(name).delete();
				}
			}
		}
		
		if (oldRecordNameList != null) {
			for (int i = 0; i < oldRecordNameList.length; ++i) {
				String name = oldRecordNameList[i];
				File recordFile = FileUtils.getLegacyFile(name);
				VoiceRecord rec = RecordDataHelper.readRecord(recordFile.getAbsolutePath());
				if (rec != null) {
					File datFile = new File(rec.getRecordFilepath());
					if (datFile.exists())
						records.add(rec);
					else
						FileUtils.getLegacyFile(name).delete();
				}
			}
		}
		
		// New and legacy records are merged and then ordered newest first.
		sortByTimeDescending(records);
		return records;
	}
	
	public static boolean renameRecord(VoiceRecord rec, String newName) {
		rec.setDisplayname(newName);
		if (rec instanceof NewRecordVoice) {
			// getRecordName is called after setDisplayname, so the delete and the write both use
			// the name derived from the updated record. Returns true whatever the file calls do.
			File oldRecordFile = FileUtils.getRecordFile(RecordDataHelper.getRecordName(rec));
			oldRecordFile.delete();
			RecordDataHelper.writeRecord(rec, FileUtils.getRecordFile(RecordDataHelper.getRecordName(rec)).getAbsolutePath());
		} else {
			File oldRecordFile = FileUtils.getLegacyFile(RecordDataHelper.getRecordName(rec));
			oldRecordFile.delete();
			RecordDataHelper.writeRecord(rec, FileUtils.getLegacyFile(RecordDataHelper.getRecordName(rec)).getAbsolutePath());
		}
		return true;
	}
	
	public static String getRecordFilePath(VoiceRecord record) {
		// Always resolves in the new-record folder, whatever the record's class.
		File recordFile = FileUtils.getRecordFile(RecordDataHelper.getRecordFileName(record));
		return recordFile.getAbsolutePath();
	}
	
	/**
	 * Insertion sort that shifts while the previous item compares lower, which gives descending
	 * time tags and keeps equal tags in their loaded order. Tags [1, 3, 2] become [3, 2, 1].
	 */
	private static void sortByTimeDescending(List<VoiceRecord> records) {
		int count = records.size();  
	    int i, j;  
	    for (i = 1; i < count; i++) {  
	        VoiceRecord key = records.get(i);  
	        for (j = i; j > 0 && records.get(j - 1).compareTo(key) < 0; j--) 
	        	records.set(j, records.get(j - 1));
	        
	        records.set(j, key);  
	    }
	}
	
	public static void saveRecord(VoiceRecord record) {
		if (record instanceof NewRecordVoice)
			RecordDataHelper.writeRecord(record, FileUtils.getRecordFile(RecordDataHelper.getRecordName(record)).getAbsolutePath());
		else
			RecordDataHelper.writeRecord(record, FileUtils.getLegacyFile(RecordDataHelper.getRecordName(record)).getAbsolutePath());
			
	}
	
	public static boolean deleteRecord(VoiceRecord record) {
		// Deletes the audio file first, then the metadata file, and returns true whatever either
		// delete reports.
		File recordFile = new File(record.getRecordFilepath());
		recordFile.delete();
		if (record instanceof NewRecordVoice)
			FileUtils.getRecordFile(RecordDataHelper.getRecordName(record)).delete();
		else
			FileUtils.getLegacyFile(RecordDataHelper.getRecordName(record)).delete();
		return true;
	}
	public static RecordVoiceManager getInstance() {
		return instance;
	}
	
	/**
	 * Holds no state. It is only returned by getInstance.
	 */
	private static final RecordVoiceManager instance = new RecordVoiceManager();
}
