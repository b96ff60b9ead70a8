/*
 * Starts the main screen against a local CloudServer and waits until the cover and the recommended
 * music that the server holds have been downloaded. It then compares the stored files with the
 * server's bytes. Storage, Wi-Fi and a bindable service are all prepared before the screen is
 * built. The wait polls preferences and runs the main looper, because the downloads finish on
 * worker threads.
 */
package com.fenreren.ie.lolaroid3.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fenreren.ie.lolaroid3.AppTestSupport;
import com.fenreren.ie.lolaroid3.FXPlayerActivity;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.FileUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.CloudServer;

/**
 * The main screen's start asks the cloud functions for the cover and the recommended music,
 * and downloads the newer ones.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudManagerTest {

    /**
     * The Crouton queue is static, so a message left in it would still be pending in later tests.
     */
    @After
    public void tearDown() {
        // The main screen greets with a message; the message queue outlives the test.
        Crouton.cancelAllCroutons();
    }

    @Test
    public void mainScreenStartDownloadsTheNewerCoverAndMusic() throws Exception {
        // server() also points DirectCloudUploader's static URL at this server, so it must run
        // before the screen starts.
        CloudServer server = CloudTestSupport.server();
        final Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.mountStorage();
        CloudTestSupport.connectWifi();
        AppTestSupport.bindableService();

        ActivityController<FXPlayerActivity> screen = Robolectric.buildActivity(FXPlayerActivity.class).setup();

        // await runs the main looper between checks, so callbacks posted by the download threads
        // get to run.
        CloudTestSupport.await("cover and music downloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both parts must hold: the stored cover id and the flag that is set once the
                // music is stored.
                return AppPreferences.getSavedCoverId(app) == 1 && AppPreferences.isNeedsUpdateMusic(app);
            }
        });
        // The cover is kept in private app storage under the same file name WelcomeActivity reads.
        assertArrayEquals(server.file("cover.png"), Files.readAllBytes(app.getFileStreamPath("COVER_NAME").toPath()));
        File music = new File(FileUtils.getMusicDirectory(), "recommended.mp3");
        assertArrayEquals(server.file("music/recommended.mp3"), Files.readAllBytes(music.toPath()));
        assertEquals(1, AppPreferences.getSavedMusicId(app));
        // The music is only marked for import here. As WelcomeActivityTest shows,
        // WelcomeActivity's next launch moves this update path into the saved music path.
        assertEquals(music.getAbsolutePath(), AppPreferences.getSavedUpdateMusicPath(app));
        // Ends the screen's lifecycle so the activity does not stay alive into later tests.
        screen.pause().stop().destroy();
    }
}
