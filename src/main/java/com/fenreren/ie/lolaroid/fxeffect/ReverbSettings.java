/*
 * Converts reverb parameters between stored strings and integer percentages. Ids 7, 8 and any
 * others are left unhandled.
 */
package com.fenreren.ie.lolaroid.fxeffect;

public final class ReverbSettings {
	
	// 参数1与参数9为整数值，其余为0~1的浮点比例
	public static int toSettingInt(int id, String value) {
		int iSetting = 0;
		switch (id) {
		case 1:
			// Id 1 spans 0 to 300, so "150" gives 50. Id 9 spans 0 to 41, so "41" gives 100.
			iSetting = (int)(Integer.parseInt(value) / 300.0f * 100.f);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			iSetting = (int)(100.f * Float.parseFloat(value) / 1.0f);
			break;
		case 9:
			iSetting = (int)(Integer.parseInt(value) / 41.0f * 100.f);
			break;
		default:
			break;
		}
		return iSetting;
	}
	
	public static String toSettingString(int id, int percentage) {
		String strSetting = null;
		switch (id) {
		case 1:
			// Truncation can make round trips drift: for id 9, 50 gives "20", which converts back
			// to 48.
			strSetting = String.valueOf((int)(percentage / 100.f * 300.0f));
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			strSetting = String.valueOf(percentage / 100.f);
			break;
		case 9:
			strSetting = String.valueOf((int)(percentage / 100.f * 41.0f));
			break;
		default:
			break;
		}
		return strSetting;
	}

}
