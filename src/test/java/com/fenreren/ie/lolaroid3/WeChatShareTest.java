/*
 * Tests sharing a record to WeChat, both from the list screen and through the timeline share
 * method called directly. The upload goes to a local CloudServer from CloudTestSupport, and the
 * static installed flag and received list on IWXAPI are set and read by the tests. Each test saves
 * a record with repeatable random bytes, opens the list, taps the record and presses a share
 * button. It then polls with CloudTestSupport.await for the sent request, the uploaded bytes on
 * the server, the URL saved on the record and the notification's ticker text. setUp and tearDown
 * reset this static state and any pending croutons, since it outlives a single test.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenreren.ie.lolaroid3.cloud.CloudTestSupport;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.RecordFileType;
import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.SupportAudioFormat;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.service.NotificationCenter;
import com.fenreren.ie.lolaroid3.share.method.ShareType;
import com.fenreren.ie.lolaroid3.share.method.WeChatTimelineShareMethod;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import server.CloudServer;

/**
 * A record's WeChat and timeline buttons in the list upload it to the cloud store and send
 * its server URL to WeChat; the share notification tells how it went.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
    /**
     * Setting failWith makes the server fail requests with that status; tearDown sets it back to 0
     * after every test.
     */
    private CloudServer server;
    private Application app;

    @Before
    public void setUp() {
        server = CloudTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.mountStorage();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // These statics persist across tests in the same process, so they are reset before each
        // test.
        IWXAPI.installed = true;
        IWXAPI.received.clear();
        NotificationCenter.getInstance().reset();
        Crouton.cancelAllCroutons();
    }

    @After
    public void tearDown() {
        server.failWith = 0;
        IWXAPI.installed = true;
        Crouton.cancelAllCroutons();
    }

    /** A saved record whose audio file holds the bytes. */
    static VoiceRecord saveRecord(byte[] audio) throws Exception {
        VoiceRecord record = RecordVoiceManager.createRecord(RecordFileType.NewRecordVoice, "temp",
                SupportAudioFormat.MP3, null, null);
        record.setRecordFilepath(RecordVoiceManager.getRecordFilePath(record));
        // The path is derived from the created record, so its parent folder is made before the
        // audio is written.
        new File(record.getRecordFilepath()).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(record.getRecordFilepath());
        out.write(audio);
        out.close();
        record.setRecordLength(2000);
        RecordVoiceManager.saveRecord(record);
        return record;
    }

    static byte[] audio(int size) {
        byte[] data = new byte[size];
        // Seeding with the size makes the bytes repeatable for a given size, so the upload can be
        // compared byte for byte.
        new Random(size).nextBytes(data);
        return data;
    }

    /** Opens the list and taps its first record; gives the record's row. */
    static View tapFirstRecord(VoiceListActivity list) throws Exception {
        final ListView view = (ListView) list.findViewById(R.id.voice_file_List);
        CloudTestSupport.await("the record is listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Measuring and laying out by hand makes the ListView create rows; child 0 is the
                // date header and child 1 the first record.
                view.measure(0, 0);
                view.layout(0, 0, 480, 800);
                return view.getChildCount() >= 2;
            }
        });
        View row = view.getChildAt(1);
        row.findViewById(R.id.expandable_toggle_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    static Notification shareNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Null when nothing has been posted yet, which the start loop and the missing-WeChat case
        // rely on.
        return all.isEmpty() ? null : all.get(0);
    }

    @Test
    public void wechatButtonUploadsTheRecordAndSendsItsUrl() throws Exception {
        final byte[] audio = audio(40000);
        VoiceRecord record = saveRecord(audio);
        VoiceListActivity screen = Robolectric.buildActivity(VoiceListActivity.class).setup().get();
        View row = tapFirstRecord(screen);

        row.findViewById(R.id.wechat_button).performClick();
        // The notification tells the start before the upload's result is handled.
        long end = System.currentTimeMillis() + 20000;
        // Runs one posted task at a time instead of idling, so the start notification is caught
        // before later tasks replace it with the result; sleeps 1 ms when nothing is queued, for
        // up to 20 s.
        while (shareNotification() == null && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(1);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(app.getString(R.string.wechat_shared_start), String.valueOf(shareNotification().tickerText));
        awaitRequests(1);

        SendMessageToWX.Req request = (SendMessageToWX.Req) IWXAPI.received.get(0);
        // Scene 0 comes from the chat button; the timeline share gives 1.
        assertEquals(0, request.scene);
        String url = ((WXMusicObject) request.message.mediaObject).musicDataUrl;
        assertTrue(url, url.startsWith(server.url()));
        // The part after the server's base URL names the stored file, whose bytes must equal the
        // saved audio.
        assertArrayEquals(audio, server.file(url.substring(server.url().length())));
        // The URL is also written back to the record's data file.
        assertEquals(url, RecordVoiceManager.loadRecord(RecordDataHelper.getRecordName(record)).getServerSaveUrl());
        // The upload's percentages reach the dialog's bar (through a pool, so not in order).
        final ProgressBar progress = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.progressBar);
        // Percentages may arrive out of order, so the wait only requires a determinate bar with a
        // positive value.
        CloudTestSupport.await("the dialog shows the upload's progress", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isIndeterminate() && progress.getProgress() > 0;
            }
        });
        awaitNotification(R.string.wechat_shared_complete);
    }

    @Test
    public void tooLargeOrMissingFileGivesItsOwnMessage() throws Exception {
        // One byte over 5 MiB, which the share refuses as too large.
        final VoiceRecord record = saveRecord(audio(5 * 1024 * 1024 + 1));
        VoiceListActivity screen = Robolectric.buildActivity(VoiceListActivity.class).setup().get();
        View row = tapFirstRecord(screen);

        row.findViewById(R.id.wechat_timeline_button).performClick();
        awaitMessage(screen, R.string.direct_upload_too_large_file);
        awaitNotification(R.string.wechat_shared_failed);

        // The message goes away after its time; then the file is gone too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        new File(record.getRecordFilepath()).delete();
        row.findViewById(R.id.wechat_button).performClick();
        awaitMessage(screen, R.string.direct_upload_no_file);
        // Neither failure sends anything to WeChat.
        assertEquals(0, IWXAPI.received.size());
    }

    @Test
    public void missingWeChatOrServerErrorSendsNothing() throws Exception {
        final VoiceRecord record = saveRecord(audio(1000));
        VoiceListActivity screen = Robolectric.buildActivity(VoiceListActivity.class).setup().get();
        View row = tapFirstRecord(screen);

        IWXAPI.installed = false;
        row.findViewById(R.id.wechat_button).performClick();
        awaitMessage(screen, R.string.toast_wechat_installed_error);
        // With WeChat reported missing, the message shows and no share notification is posted.
        assertEquals(null, shareNotification());

        IWXAPI.installed = true;
        // A 500 from the server fails the upload: no request is sent and no URL is saved on the
        // record.
        server.failWith = 500;
        row.findViewById(R.id.wechat_timeline_button).performClick();
        awaitNotification(R.string.wechat_shared_failed);
        assertEquals(0, IWXAPI.received.size());
        assertEquals(null, RecordVoiceManager.loadRecord(RecordDataHelper.getRecordName(record)).getServerSaveUrl());
    }

    @Test
    public void s3PathUploadsOnceThenFindsTheRecordStored() throws Exception {
        VoiceRecord record = saveRecord(audio(3000));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The SHARE_S3 path is driven directly, without the list screen.
        new WeChatTimelineShareMethod(activity, record, ShareType.SHARE_S3).confirm();
        awaitRequests(1);
        VoiceRecord stored = RecordVoiceManager.loadRecord(RecordDataHelper.getRecordName(record));
        // The stored copy now carries the server URL, so this second share should reuse it; equal
        // URLs show the audio was not uploaded again.
        new WeChatTimelineShareMethod(activity, stored, ShareType.SHARE_S3).confirm();
        awaitRequests(2);

        String first = ((WXMusicObject) ((SendMessageToWX.Req) IWXAPI.received.get(0)).message.mediaObject).musicDataUrl;
        String second = ((WXMusicObject) ((SendMessageToWX.Req) IWXAPI.received.get(1)).message.mediaObject).musicDataUrl;
        // Timeline shares use scene 1.
        assertEquals(1, ((SendMessageToWX.Req) IWXAPI.received.get(1)).scene);
        assertTrue(first, first.startsWith(server.url()));
        assertEquals("the second share uploads nothing", first, second);
    }

    static void awaitRequests(final int count) throws Exception {
        CloudTestSupport.await("WeChat got " + count + " shares", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must be exact, so an extra request also keeps the wait failing.
                return IWXAPI.received.size() == count;
            }
        });
    }

    void awaitNotification(final int text) throws Exception {
        CloudTestSupport.await("the notification tells " + app.getString(text), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Notification n = shareNotification();
                // tickerText is compared as a string, so a notification with other text keeps the
                // wait going.
                return n != null && app.getString(text).equals(String.valueOf(n.tickerText));
            }
        });
    }

    void awaitMessage(final Activity screen, final int text) throws Exception {
        CloudTestSupport.await("the screen shows " + app.getString(text), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes once the screen's view tree shows the text.
                return AppTestSupport.shows(screen.getWindow().getDecorView(), app.getString(text));
            }
        });
    }
}
