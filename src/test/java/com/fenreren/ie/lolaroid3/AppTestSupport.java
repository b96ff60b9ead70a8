/*
 * Static helpers the Robolectric tests use to give the app what a device would. They provide a
 * created QuickRecordService whose binder answers bindService, mounted external storage, and
 * AudioTrack writes paced to real time. They also search a view tree for a text. bindableService
 * has to run before a screen that binds to the service is built.
 */
package com.fenreren.ie.lolaroid3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.service.QuickRecordService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the tests need from the host that Android itself would give the app: the running service
 * behind every bindService for it, and mounted storage.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Creates the real service and hands its binder to each bindService for it, as Android does. */
    public static ServiceController<QuickRecordService> bindableService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<QuickRecordService> controller =
                Robolectric.buildService(QuickRecordService.class).create();
        Intent intent = new Intent(app, QuickRecordService.class);
        // The binder is the one the service's own onBind returns for the same intent, so bound
        // clients get what the service would hand out.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, QuickRecordService.class), controller.get().onBind(intent));
        return controller;
    }

    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Makes each AudioTrack.write take the time its samples play, as on a device. Robolectric's
     * write returns at once, so a loop that the blocking write paces (the main screen's silent
     * monitor, PcmRecorder into TrackPlayer) would spin a core while the screen is resumed.
     */
    public static void realTimeAudioTrack() {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            try {
                // Sleeps for the buffer's playing time: bytes over sample rate times frame size.
                // For example, 4410 bytes of 16-bit mono at 22050 Hz is 4410*1000/(22050*2) = 100
                // ms.
                Thread.sleep(data.length * 1000L / ((long) format.getSampleRate() * format.getFrameSizeInBytes()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    /** Whether a text is on the screen (a Crouton shows its message there). */
    public static boolean shows(View view, String text) {
        // contentEquals compares characters only, so a styled text still matches a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // Depth-first search that stops at the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
