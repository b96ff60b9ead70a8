/*
 * Drives the share flow from WeChat end to end. askFromWeChat sends a message request through the
 * IWXAPI class in use here, runs WXEntryActivity on it, and returns the intent that activity
 * starts the main screen with. saveTakeAndAwaitAnswer then waits for a four-second recording from
 * the Mic source to finish. It saves the recording and waits until an answer reaches
 * IWXAPI.received and the file is on the cloud server. IWXAPI.installed, IWXAPI.received, the
 * audio source and the server's failure code are static or shared state, so setUp and tearDown put
 * them back for every test.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ToggleButton;

import com.fenreren.ie.lolaroid3.callback.DispatchListener;
import com.fenreren.ie.lolaroid3.cloud.CloudTestSupport;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.service.NotificationCenter;
import com.fenreren.ie.lolaroid3.task.QuickShareTask;
import com.fenreren.ie.lolaroid3.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.CloudServer;

/**
 * WeChat asks the app for a message; the app records a take and sends it back to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickShareTest {
    /**
     * The cloud server that receives uploads. Its failWith field makes it answer with that HTTP
     * status, and 0 restores normal answers.
     */
    private CloudServer server;
    private Application app;

    @Before
    public void setUp() {
        // Taken before anything uploads, so that every upload in the test reaches this server.
        server = CloudTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.mountStorage();
        IWXAPI.installed = true;
        // Answers from earlier tests would make the size checks below wrong.
        IWXAPI.received.clear();
        NotificationCenter.getInstance().reset();
    }

    @After
    public void tearDown() {
        // The mic source and the failure code are static, so they are reset here to keep them from
        // leaking into the next test even when this one fails.
        ShadowAudioRecord.clearSource();
        server.failWith = 0;
        IWXAPI.installed = true;
        Crouton.cancelAllCroutons();
    }

    /** The mic: a quiet tone for as long as it is read. */
    static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Sample index kept across reads, so the wave continues without a jump from one buffer to
         * the next.
         */
        int position = 0;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
            try {
                // Each read takes about 5 ms, which keeps the recording thread from spinning and
                // lets real time pass while it records.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            for (int i = 0; i + 1 < size; i += 2) {
                // A 440 Hz sine at a 22050 Hz sample rate, amplitude 3000 of 32767, written as
                // 16-bit little-endian (low byte first).
                short s = (short) (3000 * Math.sin(2 * Math.PI * 440 * position++ / 22050));
                data[offset + i] = (byte) s;
                data[offset + i + 1] = (byte) (s >> 8);
            }
            // Only whole samples are filled: for size 7, three samples (6 bytes) are written and 6
            // is returned.
            return size - size % 2;
        }
    }

    /** WeChat asks for a message; gives the intent WXEntryActivity opens the main screen with. */
    Intent askFromWeChat(String transaction) {
        ShadowAudioRecord.setSource(new Mic());
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Any file the player opens reports a 4000 ms duration with no preparation delay,
                // which makes the take four seconds long.
                return new ShadowMediaPlayer.MediaInfo(4000, 0);
            }
        });
        IWXAPI.sendToApp(app, com.tencent.mm.sdk.modelbase.BaseReq.TYPE_GET_MESSAGE, transaction);
        // The request starts WXEntryActivity; its intent is taken here so the entry screen can be
        // built from it.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // Runs the work the entry screen posted to the main looper, after which it has forwarded
        // the request and finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity();
    }

    /** The take started on WeChat's request ends after its four seconds and replays; the toggle saves it. */
    void saveTakeAndAwaitAnswer(final FXPlayerActivity screen, String transaction) throws Exception {
        final ToggleButton record = (ToggleButton) screen.findViewById(R.id.RecordToggle);
        assertTrue("the screen records at once", record.isChecked());
        // Longer than the 4000 ms take, so recording has ended before the wait below begins.
        Thread.sleep(4500);
        CloudTestSupport.await("the take replays", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.recordState == 4;
            }
        });
        // The toggle saves the take, which starts the upload and then the answer to WeChat.
        record.performClick();
        CloudTestSupport.await("the take went back to WeChat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return IWXAPI.received.size() == 1 && screen.isFinishing();
            }
        });
        GetMessageFromWX.Resp answer = (GetMessageFromWX.Resp) IWXAPI.received.get(0);
        // The answer carries the request's transaction, so WeChat can match it to what it asked
        // for.
        assertEquals(transaction, answer.transaction);
        String url = ((WXMusicObject) answer.message.mediaObject).musicDataUrl;
        // The URL's path below the server root names the uploaded file, which must hold data.
        assertTrue(url, server.file(url.substring(server.url().length())).length > 0);
    }

    @Test
    public void weChatRequestRecordsATakeAndSendsItBack() throws Exception {
        AppTestSupport.bindableService();
        Intent main = askFromWeChat("tx-1");
        // The request leads to the main screen and not to another activity.
        assertEquals(FXPlayerActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(8192, main.getIntExtra("com.fenreren.ie.lolaroid3.service.NEED_QUICK_SHARED", 0));

        ActivityController<FXPlayerActivity> screen = Robolectric.buildActivity(FXPlayerActivity.class, main).setup();
        saveTakeAndAwaitAnswer(screen.get(), "tx-1");
        screen.pause().stop().destroy();
    }

    @Test
    public void weChatRequestReachesTheOpenMainScreen() throws Exception {
        AppTestSupport.bindableService();
        ActivityController<FXPlayerActivity> screen = Robolectric.buildActivity(FXPlayerActivity.class).setup();
        // The screen is single-task: WeChat's request brings the open one back with a new intent.
        Intent main = askFromWeChat("tx-3");
        // Because the screen is single-task, Android pauses it, hands it the new intent and
        // resumes it, and the controller repeats that order here.
        screen.pause().newIntent(main).resume();
        saveTakeAndAwaitAnswer(screen.get(), "tx-3");
        screen.pause().stop().destroy();
    }

    @Test
    public void failedQuickShareStillTellsItsListener() throws Exception {
        // A saved one-second record, so no recording is needed for this test.
        VoiceRecord record = WeChatShareTest.saveRecord(WeChatShareTest.audio(1000));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // The request's transaction, passed to the task the way the entry screen passes it.
        extras.putString(IWXAPI.EXTRA_TRANSACTION, "tx-2");
        final List<Object> values = new ArrayList<Object>();
        DispatchListener listener = new DispatchListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onValue(Object value) {
                values.add(value);
            }
        };

        // With WeChat not installed, the listener's false arrives before start returns, because it
        // is checked right after the call without waiting.
        IWXAPI.installed = false;
        QuickShareTask task = new QuickShareTask(activity, record, extras);
        task.setListener(listener);
        task.start();
        assertEquals(Arrays.<Object>asList(false), values);

        IWXAPI.installed = true;
        // WeChat is back, but every upload now gets HTTP 500, and the second value comes in
        // asynchronously.
        server.failWith = 500;
        task = new QuickShareTask(activity, record, extras);
        task.setListener(listener);
        task.start();
        CloudTestSupport.await("the failed upload is told", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return values.size() == 2;
            }
        });
        // A failed upload never sends an answer to WeChat.
        assertEquals(0, IWXAPI.received.size());
    }
}
