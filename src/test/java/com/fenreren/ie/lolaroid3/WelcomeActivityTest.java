/*
 * Drives the launcher's activity under Robolectric through a first launch and a later one. The
 * first launch shows a cover image read from the app's private files and then, after a delay on
 * the main looper, starts the guide. A later launch imports a pending music file and starts the
 * main screen without waiting. Both tests build their intent by resolving the manifest's
 * MAIN/LAUNCHER entry, so they also prove which activity the manifest declares. Launches share
 * state only through AppPreferences and AppSettings, so the second test runs a first launch itself
 * before the launch it checks.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The launcher's activity shows the splash and routes to the guide on the first launch, to the
 * main screen on a later one.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** The intent a launcher sends: the manifest's MAIN/LAUNCHER activity of the app's package. */
    private static Intent launcherIntent(Application app) {
        // Setting the package limits resolution to this app's own activities, so only its manifest
        // can answer.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // resolveActivity returns null when no activity matches, and the next line then throws a
        // NullPointerException that fails the test.
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // NEW_TASK is added because a launcher starts the app from outside any activity.
        return main.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void firstLaunchShowsDownloadedCoverThenOpensGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The cover as download/CoverDownloadThread leaves it.
        Bitmap cover = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        // The file name must be the one the activity reads. PNG at quality 100 keeps the odd 7 x 5
        // size exactly, so the size checks below can tell this image apart from any default
        // drawable.
        try (OutputStream out = app.openFileOutput("COVER_NAME", Context.MODE_PRIVATE)) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent launch = launcherIntent(app);
        // Checks the manifest routes the launcher to WelcomeActivity before anything else relies
        // on it.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start, resume and visible, so the cover must already be in its view
        // when it returns.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ImageView coverView = welcome.findViewById(R.id.cover_id);
        Bitmap shown = ((BitmapDrawable) coverView.getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
        // Nothing has started yet because the next screen waits on a delayed message. peek leaves
        // the queue as it is for the later get.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Robolectric's main looper clock stands still until it is moved on. Advancing it 1.5 s
        // runs the delayed start, so the activity's delay must fit within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterLaunchImportsPendingMusicAndOpensMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The recommended music the cloud job flags for import; the file is missing at first.
        File music = new File(app.getFilesDir(), "recommended.mp3");
        // Flags an import for a path whose file does not exist yet.
        AppPreferences.setNeedsUpdateMusic(app, true, music.getAbsolutePath());
        Robolectric.buildActivity(WelcomeActivity.class, launcherIntent(app)).setup();
        // The flag survives this first launch because the file was missing, which shows the import
        // waits for the file to exist.
        assertTrue(AppPreferences.isNeedsUpdateMusic(app));
        // The first launch ends when its main screen asks about the floating button.
        AppSettings.isFirstLaunch();
        // The file appears only between the two launches, so only the second launch can import it.
        assertTrue(music.createNewFile());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent(app))
                .setup().get();

        // A successful import copies the pending path into the saved music path and then clears
        // the flag.
        assertEquals(music.getAbsolutePath(), AppPreferences.getSavedMusicPath(app));
        assertFalse(AppPreferences.isNeedsUpdateMusic(app));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FXPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so a missing extra fails this check just as a true one does.
        assertFalse(next.getBooleanExtra(AppPreferences.firstLaunchKey, true));
        // Exact equality, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(welcome.isFinishing());
    }
}
