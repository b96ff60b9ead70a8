/*
 * Stand-in for the Bmob SDK's CommonUtils: stores the app key given to Bmob.initialize (read by
 * request.RequestManager) and works out the overall progress of a batch upload.
 */
package util;

import android.content.Context;

import cn.bmob.v3.Bmob;

public class CommonUtils {

    /**
     * Keeps the app key in the SDK's preferences (Bmob.spUtil).
     */
    public static void init(Context context, String appKey) {
        Bmob.spUtil = new SharedPrefsUtil(context);
        Bmob.spUtil.putString("appKey", appKey);
    }

    /**
     * @return the app key, or null before Bmob.initialize
     */
    public static String getAppKey() {
        return Bmob.spUtil == null ? null : Bmob.spUtil.getString("appKey");
    }

    /**
     * Percentage of files done: the 2nd of 4 files gives 50.
     */
    public static int totalProgress(int current, int total) {
        return total <= 0 ? 0 : current * 100 / total;
    }
}
