/*
 * Drives the first-launch guide under Robolectric from start to finish. The test turns pages with
 * synthetic taps on the line indicator, then clicks the last page's start button and checks the
 * intent it starts. Finally it polls the main looper until the background copy of the bundled
 * theme music broadcasts a media-scan request. The tap helper and the polling loop both idle the
 * main looper, because paging and the scan broadcast only take effect once posted work has run.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.Button;

import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.viewpagerindicator.LinePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

/**
 * The guide's pages page with the line indicator, its last button opens the main screen, and
 * the bundled default music is copied to storage and media-scanned.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {

    /** A tap on the indicator's right part, which turns to the next page. */
    private static void tapRight(LinePageIndicator indicator) {
        // 90% of the width is well right of the middle, so the tap counts as a move forward rather
        // than back.
        float x = indicator.getWidth() * 0.9f;
        long now = SystemClock.uptimeMillis();
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        // Idles the main looper so anything the tap posted has run before the caller reads the
        // pager.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guidePagesToStartButtonThatOpensMainScreenAndDefaultMusicIsScanned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.mountStorage();
        // WelcomeActivity has read the first-launch flag and starts the guide.
        AppSettings.isFirstLaunch();
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class,
                new Intent(app, UserGuideActivity.class)).setup().get();

        ViewPager pager = guide.findViewById(R.id.sliding_viewpager);
        LinePageIndicator indicator = guide.findViewById(R.id.sliding_indicator);
        assertEquals(3, pager.getAdapter().getCount());
        tapRight(indicator);
        tapRight(indicator);
        // Three pages are indices 0 to 2, so two taps from page 0 land on the last page, where the
        // start button is.
        assertEquals(2, pager.getCurrentItem());

        Button start = guide.findViewById(R.id.guide_start_button);
        start.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FXPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(AppPreferences.firstLaunchKey, false));
        // The flags must match exactly: both of these together and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertFalse(start.isEnabled());
        assertTrue(guide.isFinishing());

        // MediaScanTask, started by the guide, copies raw music_theme and asks for a media scan.
        File copied = new File(Environment.getExternalStorageDirectory(),
                "Lolaroid/default/music/" + AppPreferences.defaultMusicFile);
        Uri scanned = Uri.parse("file://" + copied.getAbsolutePath());
        boolean seen = false;
        // Polls up to 200 times at 20 ms, about 4 s, because the copy runs off the main thread and
        // its broadcast is only recorded once the looper runs.
        for (int i = 0; i < 200 && !seen; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // All recorded broadcasts are rechecked each round, and the |= keeps a match once
            // found.
            for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
                seen |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
                        && scanned.equals(broadcast.getData());
            }
        }
        assertTrue(seen);
        try (InputStream raw = app.getResources().openRawResource(R.raw.music_theme)) {
            // available() on the raw stream is taken as the resource's full length here, so a
            // partial copy fails the comparison.
            assertEquals(raw.available(), copied.length());
        }
    }
}
