/*
 * Serves as the process-wide Application. It keeps the application context in a static field for
 * static helpers: version lookup, the keyguard check and the top-activity check. It tracks whether
 * an activity is in the foreground through its registered lifecycle callbacks. onCreate must run
 * before any static helper, because appContext stays null until then and each helper dereferences
 * it. onCreate also enables debug logging from the manifest's debuggable flag and initialises the
 * Bmob backend.
 */
package com.fenreren.ie.lolaroid3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.bmob.v3.Bmob;

import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.service.NotificationCenter;

import java.util.List;

public class LolaroidApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static Context appContext = null;
    /**
     * True while one of the app's activities is resumed. The activity callbacks registered in
     * onCreate keep it; a screen may also report its resume through onActivityResumed().
     */
    private static boolean foreground = false;
    /**
     * Mirrors FLAG_DEBUGGABLE and is copied into DebugLog.enabled, so debug builds log and release
     * builds do not.
     */
    private boolean debuggable = false;

    public static Context getContext() {
        return appContext;
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * This static overload sets the flag with no Activity argument; the lifecycle callback of the
     * same name delegates to it.
     */
    public static void onActivityResumed() {
        foreground = true;
    }

    /**
     * Inspects only the single most recent task. The result is true only when both the package and
     * the short class name of that task's top activity match. For an activity inside its own
     * package the short name carries a leading dot, for example ".AboutActivity".
     */
    public static boolean isActivityOnTop(String packageName, String className) {
        int length;
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) appContext
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);

        length = runningTasks.size();
        if ((length > 0)
                && (packageName.equals(runningTasks.get(0).topActivity
                .getPackageName()))
                && (className.equals(runningTasks.get(0).topActivity
                .getShortClassName()))) {
        	DebugLog.logDebugWithTag("LolaroidApplication", 
            		"Class Name: " + runningTasks.get(0).topActivity
            		.getShortClassName());
            result = true;
        }
        return result;
    }

    /**
     * Returns null if the package lookup fails.
     */
    public static String getVersionName() {
        String result = null;
        PackageManager manager = appContext.getPackageManager();

        try {
            result = manager.getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Returns -1 if the package lookup fails.
     */
    public static int getVersionCode() {
        int result = -1;
        PackageManager manager = appContext.getPackageManager();

        try {
            result = manager.getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True while the lock screen is up or input is otherwise restricted by the keyguard.
     */
    public static boolean isKeyguardLocked() {
        KeyguardManager locker = (KeyguardManager)
                appContext.getSystemService(KEYGUARD_SERVICE);
        return locker.inKeyguardRestrictedInputMode();
    }

    /**
     * Each call starts a new, unreferenced thread running GcRunnable.
     */
    public static void startBackgroundTask() {
        new Thread(new GcRunnable()).start();
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	
    	appContext = getApplicationContext();
        // Tests a single bit of the application flags; any nonzero result means debuggable.
        debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        DebugLog.enabled = debuggable;
        // Registered after appContext is set, so the callbacks can rely on it.
        registerActivityLifecycleCallbacks(this);
        Bmob.initialize(this, "YOUR_BMOB_APPLICATION_ID");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityResumed();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The next activity's resume follows this pause, so switching screens ends in true.
        foreground = false;
    }

    // The foreground tracker needs only resume and pause; the other steps change nothing.
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onLowMemory() {
        // Clears every posted notification before handing the low-memory event to the superclass.
        NotificationCenter.cancelAll();
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
