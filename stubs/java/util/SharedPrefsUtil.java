/*
 * Stand-in for the Bmob SDK's preference helper: keeps the SDK's values (the app key) in the
 * SharedPreferences file "bmob_sdk".
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

    private final SharedPreferences prefs;

    public SharedPrefsUtil(Context context) {
        prefs = context.getSharedPreferences("bmob_sdk", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
