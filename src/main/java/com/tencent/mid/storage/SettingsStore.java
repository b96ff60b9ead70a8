/*
 * IdStorage backend that keeps the encoded identity record in Settings.System, under a key from
 * MidHelper.decode. It is used only when the app holds WRITE_SETTINGS, which isAvailable checks
 * before IdStorage reads or writes.
 */
package com.tencent.mid.storage;

import android.content.Context;
import android.provider.Settings;

public final class SettingsStore extends IdStorage {

	public SettingsStore(Context context) {
		super(context);
	}

	@Override
	protected final void write(String identityContents) {
		synchronized (this) {
			Settings.System.putString(this.context.getContentResolver(), MidHelper.decode(""), identityContents);
		}

	}
	@Override
	protected final boolean isAvailable() {
			return MidHelper.hasPermission(this.context, "android.permission.WRITE_SETTINGS");
	}
	@Override
	protected final String read() {
		synchronized (this) {
			// Null when no such system setting exists.
			String midInfo = Settings.System.getString(this.context.getContentResolver(), MidHelper.decode(""));
			return midInfo;
		}
	}
}
