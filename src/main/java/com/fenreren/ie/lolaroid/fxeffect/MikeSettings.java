/*
 * Converts mike effect parameters between stored string values and integer percentages, and maps
 * ids 1 to 5 to preference keys. Only ids 1 to 3 have conversions.
 */
package com.fenreren.ie.lolaroid.fxeffect;

public final class MikeSettings {
	
	/**
	 * Dry and wet levels treat 1.0 as 100, while feedback treats 0.5 as 100, so "0.25" gives 50.
	 * Unknown ids give 0, and text that can't be parsed throws.
	 */
	public static int toSettingInt(int id, String value) {
		int iSetting = 0;
		switch (id) {
		case 1: // dry level
			iSetting = (int)(100.0f * Float.parseFloat(value) / 1.0f);
			break;
		case 2: // wet level
			iSetting = (int)(100.0f * Float.parseFloat(value) / 1.0f);
			break;
		case 3: // feedback level
			iSetting = (int)(100.0f * Float.parseFloat(value) / 0.5f);
			break;
		default:
			break;
		}
		return iSetting;
	}
	
	/**
	 * Ids 4 and 5 have keys but no value conversion, and any other id returns null.
	 */
	public static String getSettingKey(int id) {
		String key = null;
		switch (id) {
		case 1:
			key = "mike_dry_lower_setting";
			break;
		case 2:
			key = "mike_wet_lower_setting";
			break;
		case 3:
			key = "mike_feedback_lower_setting";
			break;
		case 4:
			key = "mike_channel_setting";
			break;
		case 5:
			key = "mike_samplerate_setting";
			break;
		default:
			break;
		}
		return key;
	}
	
	/**
	 * Inverse of toSettingInt, so feedback divides by 200 and 50 gives "0.25". Unknown ids return
	 * null.
	 */
	public static String toSettingString(int id, int percentage) {
		String strSetting = null;
		switch (id) {
		case 1: // dry level
			strSetting = String.valueOf(percentage / 100.0f);
			break;
		case 2: // wet level
			strSetting = String.valueOf(percentage / 100.0f);
			break;
		case 3: // feedback level
			strSetting = String.valueOf(percentage / 200.0f);
			break;
		default:
			break;
		}
		return strSetting;
	}

}
