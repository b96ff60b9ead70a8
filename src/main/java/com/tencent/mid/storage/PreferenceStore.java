/*
 * IdStorage backend that keeps the encoded identity record as one string in the app's default
 * SharedPreferences, under a key from MidHelper.decode. isAvailable always returns true, so a save
 * always writes here.
 */
package com.tencent.mid.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class PreferenceStore extends IdStorage {
	public PreferenceStore(Context context) {
		super(context);
	}

	@Override
	protected final void write(String midStoreString) {
		synchronized (this) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(MidHelper.decode(""), midStoreString);
			// commit writes synchronously, so a read that follows sees the new value.
			editor.commit();
		}
	}

	@Override
	protected final boolean isAvailable() {
		return true;
	}

	@Override
	protected final String read() {
		synchronized (this) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			// Returns null when the key has never been written.
			return preferences.getString(MidHelper.decode(""), null);
		}
	}
}
