/*
 * Runs the app's launcher activity under Robolectric as a manual start command and prints each
 * screen it reaches. It mounts storage, makes the record service bindable and starts CloudServer,
 * then resolves the MAIN/LAUNCHER activity from the manifest. Each hop builds the activity from
 * the current intent and advances the main looper five seconds so posted and delayed work runs. It
 * then prints the content view tree through print() and takes the next activity the application
 * started as the next intent. It stops when no activity was started or after MAX_HOPS.
 */
package com.fenreren.ie.lolaroid3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CloudServer;

import java.time.Duration;
import java.util.List;

/**
 * The start command (README, "Start"), not a test of the suite: launches the manifest's
 * MAIN/LAUNCHER activity as a launcher does, lets its posted and delayed work run, follows the
 * activities it starts, and prints each screen's visible texts and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Bounds the chain of screens, so screens that keep starting one another cannot loop forever.
     */
    private static final int MAX_HOPS = 4;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.mountStorage();
        AppTestSupport.bindableService();
        // Hosts the code names point at the server stand-in on this machine.
        CloudServer.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // setPackage limits the query to this app's activities; if several match, the first is
        // used.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in " + app.getPackageName());
        }
        Intent intent = new Intent(main).setClassName(app, launchers.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int hop = 0; intent != null && hop < MAX_HOPS; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // idleFor moves the looper's clock, so handlers delayed by up to five seconds run
            // before the screen is printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), 1);
            // Gives the oldest intent started since the last call, or null when there is none,
            // which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Prints the visible views that show text or take a tap, indented by depth. */
    private static void print(View view, int depth) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            line = view.getClass().getSimpleName() + " \"" + text + "\"";
        } else if (view instanceof ImageView && (view.isClickable() || view.getId() != View.NO_ID)) {
            line = view.getClass().getSimpleName();
        }
        if (line != null) {
            // Only ids above 0x7f000000, the app's own resource range, are looked up by name;
            // other ids are printed without one.
            if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            }
            System.out.println("  ".repeat(depth) + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children of a printed view go one level deeper; children of an unprinted
                // container keep its depth, so layout wrappers add no indentation.
                print(group.getChildAt(i), line == null ? depth : depth + 1);
            }
        }
    }
}
