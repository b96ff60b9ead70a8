/*
 * Answers device queries from the application context: storage mount state, screen density and
 * width, status bar height and a connectivity score. Every method except isSdCardMounted returns 0
 * or -1 instead of throwing when a system service is missing or a lookup fails.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fenreren.ie.lolaroid3.LolaroidApplication;

import java.lang.reflect.Field;

public final class DeviceInfo {
    /**
     * Check if sdcard is available
     * 
     * @return If it's present and available
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Get screen density
     * 
     * @return Screen density
     */
    public static float getScreenDensity() {
        WindowManager wm = (WindowManager) LolaroidApplication.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            return metrics.density;
        } else {
            // 0 signals that no window service was available.
            return 0.0f;
        }
    }

    /**
     * Get status bar height
     * 
     * @return Status bar height
     */
    public static int getStatusBarHeight() {
        int result = 0;
        try {
            // The status bar height id is read by reflection from the internal dimen class because
            // it is not in the public R class; any failure leaves result at 0.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            // The field value is converted to an int through its string form, then resolved to
            // pixels for the current density.
            int id = Integer.parseInt(field.get(dimens).toString());
            result = LolaroidApplication.getContext().getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Check for connected type network info
     * 
     * @return Network info score, where: 1 = mobile, 2 = wifi, 3 = mobile +
     *         wifi
     */
    public static int getConnectedNetworkScore() {
        // Each connected network adds its weight, so mobile plus wifi gives 1 + 2 = 3 and nothing
        // connected gives 0; -1 is returned only when there is no connectivity service.
        int score = 0;
        ConnectivityManager cm = (ConnectivityManager) LolaroidApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return -1;
        }
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (int index = 0; index < netInfo.length; index++) {
                if (netInfo[index].getState() == NetworkInfo.State.CONNECTED) {
                    if (netInfo[index].getType() == ConnectivityManager.TYPE_MOBILE) {
                        score += 1;
                    }
                    if (netInfo[index].getType() == ConnectivityManager.TYPE_WIFI) {
                        score += 2;
                    }
                }
            }
        }
        return score;
    }
    
    public static int getScreenWidth() {
        int width = 0;
        WindowManager wm = (WindowManager) LolaroidApplication.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (wm != null) {
            // Width in pixels of the default display, or 0 if the window service is missing.
            width = wm.getDefaultDisplay().getWidth();
        }
        return width;
    }
}
