/*
 * Tests how an update is found and shown, using an UpdateServer that publishes a version to
 * compare with the app's 1.0. The main screen shows a dialog and passes its result to Settings
 * under the extra update_info_has_known. Settings and About take that extra, or run their own
 * check when it is null or missing. Each test keeps its server in try-with-resources so the server
 * setting is cleared even when an assertion fails. row is also used by SettingsActivityTest.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.ui.dialogs.MessageDialog;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/**
 * The update check: the Umeng update stand-in asks the update server (a local stand-in) and the
 * main screen, Settings and About show what it found.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    static void onWifiOnly() {
        // Sets up a connected Wi-Fi network and a disconnected mobile network, the state the
        // main-screen test starts in.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, State.DISCONNECTED));
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenStartOnWifiShowsTheUpdateDialog() throws Exception {
        onWifiOnly();
        // Closing the server also clears the system property that names it, so later tests never
        // reach a stopped server.
        try (UpdateServer server = UpdateServer.newerVersion()) {
            ActivityController<FXPlayerActivity> controller = MainScreen.start();
            final FXPlayerActivity main = controller.get();
            // The check runs in the background, so the test waits for the dialog instead of
            // expecting it right after setup.
            Waits.until("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog);

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The published version name 1.1 is shown with a "V " prefix.
            assertEquals("Version V 1.1", text(dialog, R.id.sliderDialogSubtitle));
            assertEquals("Faster effects", text(dialog, R.id.sliderDialogMessage));
            assertEquals(View.GONE, dialog.findViewById(R.id.sliderDialogCheck).getVisibility());

            // The result is handed on to Settings as the Serializable extra.
            main.findViewById(R.id.OptionsButton).performClick();
            Intent settings = shadowOf(main).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
            // The whole UpdateResponse travels as a Serializable extra, so Settings does not need
            // to check again.
            UpdateResponse handedOn = (UpdateResponse) settings.getSerializableExtra("update_info_has_known");
            assertTrue(handedOn.hasUpdate);
            assertEquals("1.1", handedOn.version);

            // "Update now" downloads the published package and hands it to the installer.
            dialog.findViewById(R.id.pressDialogLeftButton).performClick();
            assertTrue(!dialog.isShowing());
            Intent[] install = new Intent[1];
            // A lambda can only assign through an array element, so the one-element array collects
            // the installer intent that the wait finds.
            Waits.until("the installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The file handed to the installer has the same bytes the server published, which
            // shows the download was written whole.
            assertArrayEquals(UpdateServer.PACKAGE,
                    Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
            controller.pause().stop().destroy();
        }
    }

    /** The row of the settings list whose title is the given string. */
    static View row(SettingsActivity settings, int title) {
        ListView list = settings.getListView();
        // Only laid-out children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(android.R.id.title);
            if (t != null && t.getText().toString().equals(settings.getString(title))) {
                return list.getChildAt(i);
            }
        }
        // A missing title fails the test with the title in the message instead of returning null.
        throw new AssertionError("no row " + settings.getString(title));
    }

    @Test
    public void settingsAndAboutShowTheNewVersionAndTheLinkOpensTheUpdate() throws Exception {
        try (UpdateServer server = UpdateServer.newerVersion()) {
            // Settings as the main screen opens it when its own check had no result.
            Application app = RuntimeEnvironment.getApplication();
            // The key is present with a null value, so Settings must treat null like no result and
            // run its own check.
            Intent intent = new Intent(app, SettingsActivity.class)
                    .putExtra("update_info_has_known", (UpdateResponse) null);
            final SettingsActivity settings =
                    Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
            final View aboutMark = row(settings, R.string.item_about).findViewById(R.id.tv_new_alert);
            // The about mark appears only after Settings' own check finds 1.1, so the test waits
            // for it.
            Waits.until("the about mark", () -> aboutMark.getVisibility() == View.VISIBLE);

            ListView list = settings.getListView();
            shadowOf(list).performItemClick(list.indexOfChild(row(settings, R.string.item_about)));
            Intent about = shadowOf(settings).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
            assertTrue(((UpdateResponse) about.getSerializableExtra("update_info_has_known")).hasUpdate);

            // About takes the handed-on result as it is: no check of its own.
            AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
            // The app's own version next to the published one.
            assertEquals("V 1.0", screen.versionView.getText().toString());
            assertEquals("V 1.1", screen.updateVersionView.getText().toString());
            assertEquals(View.VISIBLE, screen.checkUpdateView.getVisibility());

            screen.checkUpdateView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
            assertEquals("Version V 1.1", text(dialog, R.id.sliderDialogSubtitle));
            // The right button ignores this update: the dialog closes, the link stays enabled, and
            // UmengUpdateAgent records the version as ignored.
            dialog.findViewById(R.id.pressDialogRightButton).performClick();
            assertTrue(!dialog.isShowing());
            assertTrue(screen.checkUpdateView.isEnabled());
            assertTrue("ignored", com.umeng.update.UmengUpdateAgent.isIgnore(screen, screen.updateInfo));
        }
    }

    /** About started with no result, as a caller without one starts it; waits for its check. */
    static AboutActivity checkedAbout() {
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        // The version text is set only when the check is done, so a non-empty text means the
        // result has arrived.
        Waits.until("the check", () -> about.versionView.getText().length() > 0);
        return about;
    }

    @Test
    public void aboutComparesThePublishedVersionWithTheApps() throws Exception {
        // The same versionCode as the app's is no update.
        try (UpdateServer server = new UpdateServer("{\"version_code\":1,\"version_name\":\"1.0\"}")) {
            AboutActivity about = checkedAbout();
            assertEquals("V 1.0", about.versionView.getText().toString());
            assertEquals(View.INVISIBLE, about.checkUpdateView.getVisibility());
            assertEquals(View.INVISIBLE, about.updateVersionView.getVisibility());
        }
        // Without a versionCode the names are compared part by part.
        try (UpdateServer server = new UpdateServer("{\"version_name\":\"1.0.1\"}")) {
            AboutActivity about = checkedAbout();
            assertEquals("V 1.0.1", about.updateVersionView.getText().toString());
            assertEquals(View.VISIBLE, about.checkUpdateView.getVisibility());
        }
        // An update server that does not answer is a failed check: no result, the version only.
        UpdateServer gone = UpdateServer.newerVersion();
        String url = gone.url();
        gone.close();
        // close() cleared the property, so it is set again to point at the closed address.
        System.setProperty(com.umeng.update.UmengUpdateAgent.SERVER_PROPERTY, url);
        try {
            AboutActivity about = checkedAbout();
            assertNull(about.updateInfo);
            assertEquals("V 1.0", about.versionView.getText().toString());
            assertEquals(View.INVISIBLE, about.checkUpdateView.getVisibility());
        } finally {
            System.clearProperty(com.umeng.update.UmengUpdateAgent.SERVER_PROPERTY);
        }
    }
}
