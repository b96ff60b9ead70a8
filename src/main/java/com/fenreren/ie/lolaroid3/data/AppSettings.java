/*
 * Reads and writes the app's saved flags and settings in one private SharedPreferences file named
 * "lolaroid_setting_pref". Every method fetches that file again through the application context,
 * and every write finishes with commit(), which saves synchronously before returning. Effect
 * settings and on/off states are kept only for MIKE and REVERB. Enum values are stored as ints and
 * turned back with fromValue on reading. Two readers also write: isFirstLaunch clears the
 * first-launch flag, and checkVersionUpdated stores the current version code, so a second call can
 * give a different answer than the first.
 */
package com.fenreren.ie.lolaroid3.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fenreren.ie.lolaroid.effect.VoiceEffectType;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid.fxeffect.MikeSettings;
import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.audio.BeatType;

@SuppressLint("WorldWriteableFiles")
public final class AppSettings {
	
	
	/**
	 * MIKE and REVERB settings are stored, one key per position (MIKE keys from MikeSettings).
	 * Every other type returns null.
	 */
	public static String getEffectSetting(FXEffectType type, int position) {
		// Stays null when the key was never saved and for every type other than MIKE and REVERB,
		// so callers must handle null.
		String values = null;
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		switch (type) {
		case MIKE:
			// The MIKE key comes from MikeSettings, so saveEffectSetting must build it the same
			// way for a saved value to be found here.
			values = pref.getString(MikeSettings.getSettingKey(position), null);
			break;
		case REVERB:
			// Position is appended to the prefix, so position 2 reads the key "reverb_setting_2".
			values = pref.getString("reverb_setting_" + position, null);
			break;
		default:
			break;
		}
		return values;
	}
	
	public static void saveAnimalStyle(VoiceEffectType type) {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor prefeditor = pref.edit();
		// The enum is stored as its int value(). getAnimalStyle turns it back with fromValue and
		// falls back to NONE when nothing is stored.
		prefeditor.putInt("animal_style_state", type.value());
		prefeditor.commit();
	}
	
	/**
	 * For types other than MIKE and REVERB nothing is put, and an empty edit is committed.
	 */
	public static void saveEffectSetting(FXEffectType type, int position, String values) {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor prefeditor = pref.edit();
		switch (type) {
		case MIKE:
			prefeditor.putString(MikeSettings.getSettingKey(position), values);
			break;			
		case REVERB:
			prefeditor.putString("reverb_setting_" + position, values);
			break;
		default:
			break;
		}
		
		prefeditor.commit();
	}
	
	/**
	 * Writes the same two keys that isEffectEnabled reads. For other types an empty edit is
	 * committed.
	 */
	public static void saveEffectState(FXEffectType type, boolean value) {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor prefeditor = pref.edit();
		switch (type) {
			case MIKE:
				prefeditor.putBoolean("mike_set_state", value);
				break;
			case REVERB:
				prefeditor.putBoolean("reverb_set_state", value);
				break;
			default:
				break;
		}
		prefeditor.commit();
	}
	
	public static void saveBeatState(BeatType beatType) {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor prefeditor = pref.edit();
		// Stored as the int from getValue(). getBeatState falls back to NORMAL_BEATS when the key
		// is absent.
		prefeditor.putInt("beat_state", beatType.getValue());
		prefeditor.commit();
	}
	
	public static void saveNewestRecordName(String recordName) {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor prefeditor = pref.edit();
		prefeditor.putString("newest_record_name", recordName);
		prefeditor.commit();
	}
	
	public static void saveFloatingButtonOpen(boolean flag) {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor prefeditor = pref.edit();
		prefeditor.putBoolean("floating_button_open_state", flag);
		prefeditor.commit();
	}
	
	public static boolean isEffectEnabled(FXEffectType type) {
		// Stays false for unhandled types and when no state was ever saved.
		boolean state = false;
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		switch (type) {
			case MIKE:
				state = pref.getBoolean("mike_set_state", false);
				break;
			case REVERB:
				state = pref.getBoolean("reverb_set_state", false);
				break;
			default:
				break;
		}
		return state;
	}
	
	public static BeatType getBeatState() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		// The default is NORMAL_BEATS' int, so a fresh install reads NORMAL_BEATS.
		return BeatType.fromValue(pref.getInt("beat_state", BeatType.NORMAL_BEATS.getValue()));
	}
	
	public static boolean isFloatingButtonOpen() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		return pref.getBoolean("floating_button_open_state", false);
	}
	
	public static VoiceEffectType getAnimalStyle() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		// With nothing stored this maps NONE's value back through fromValue.
		return VoiceEffectType.fromValue(pref.getInt("animal_style_state", VoiceEffectType.NONE.value()));
	}
	
	public static void saveHasUnfinishedRecord(boolean flag) {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor prefeditor = pref.edit();
		// This key is spelled differently from the method name, and hasUnfinishedRecord reads the
		// same string, so both lines must change together.
		prefeditor.putBoolean("has_no_finish_record_action", flag);
		prefeditor.commit();
	}
	
	public static void saveFirstShareToWechat(boolean flag) {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor prefeditor = pref.edit();
		prefeditor.putBoolean("first_share_to_wechat", flag);
		prefeditor.commit();
	}
	
	public static boolean isFirstShareToWechat() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		return pref.getBoolean("first_share_to_wechat", false);
	}
	
	public static void saveHasUnreadRecord(boolean flag) {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor prefeditor = pref.edit();
		// The key text must match the one read in hasUnreadRecord exactly.
		prefeditor.putBoolean("has_unkown_read_record", flag);
		prefeditor.commit();
	}

	public static boolean hasUnfinishedRecord() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		return pref.getBoolean("has_no_finish_record_action", false);
	}
	
	public static String getNewestRecordName() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		// Null until saveNewestRecordName has stored a name.
		return pref.getString("newest_record_name", null);
	}
	
	public static boolean isFirstLaunch() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		// The default true makes a fresh install count as a first launch.
		boolean first = pref.getBoolean("first_launch_flag", true);
		// Only the first call sees true. It writes false at once, so every later call returns
		// false. isFirstLaunchPending reads the same key without writing.
		if (first) {
			Editor pEditor = pref.edit();
			pEditor.putBoolean("first_launch_flag", false);
			pEditor.commit();
		}
		return first;
	}
	
	/**
	 * Reads the first-launch flag without consuming it. The launcher and the guide only look at
	 * it; the main screen's isFirstLaunch consumes it when it asks about the floating button.
	 */
	public static boolean isFirstLaunchPending() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		return pref.getBoolean("first_launch_flag", true);
	}
	
	public static boolean hasUnreadRecord() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		return pref.getBoolean("has_unkown_read_record", false);
	}
	
	public static boolean checkVersionUpdated() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		// A missing code reads as 0, so on a fresh install any positive version code counts as an
		// update.
		int oldVersionCode = pref.getInt("version_flag", 0);
		int newVersionCode = LolaroidApplication.getVersionCode();
		// Example: stored 5 and installed 6 stores 6, clears had_read_manual and returns true. A
		// second call then compares 6 with 6 and returns false.
		if (newVersionCode > oldVersionCode)
		{
			// a newer version stores its code and asks for the manual to be read again
			Editor pEditor = pref.edit();
			pEditor.putInt("version_flag", newVersionCode);
			pEditor.commit();
			pEditor = pref.edit();
			pEditor.putBoolean("had_read_manual", false);
			pEditor.commit();
		}
		// Compares the local values read before the write, so the result describes this call's
		// check, not the stored state.
		return newVersionCode > oldVersionCode;
	}
	
	/**
	 * Stores the code without clearing had_read_manual, so a later checkVersionUpdated for the
	 * same version returns false and leaves the manual flag alone.
	 */
	public static void saveVersionFlag() {
		int version = LolaroidApplication.getVersionCode();
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor pEditor = pref.edit();
		pEditor.putInt("version_flag", version);
		pEditor.commit();
	}
	
	public static boolean hadReadManual() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		// False until markManualRead runs. checkVersionUpdated sets it back to false when the
		// version code grows.
		return pref.getBoolean("had_read_manual", false);
	}
	
	public static void markManualRead() {
		SharedPreferences pref = LolaroidApplication.getContext().getSharedPreferences("lolaroid_setting_pref", Context.MODE_PRIVATE);
		Editor pEditor = pref.edit();
		pEditor.putBoolean("had_read_manual", true);
		pEditor.commit();
	}
	
	/**
	 * Every member is static, so this instance carries no state. It only exists to be returned by
	 * getInstance.
	 */
	private static AppSettings instance = new AppSettings();
	
	public static AppSettings getInstance() {
		return instance;
	}
	
	private AppSettings() {
		
	}
}
