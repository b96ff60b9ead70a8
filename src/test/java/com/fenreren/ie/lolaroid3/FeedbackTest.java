/*
 * Drives the feedback flow under Robolectric. Settings' feedback item yields an intent that starts
 * the conversation screen, whose send button writes trimmed, non-blank messages into the local
 * reply store that stored() reads back. The contact screen is reached from the conversation, and
 * the contact info it saves is read back through a new FeedbackAgent. A second test seeds the same
 * store with a user reply and a developer reply, then checks that starting the main screen posts
 * one notification for the unseen reply, and posts none on a later start.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.common.ResourceUtils;
import com.umeng.fb.ContactActivity;
import com.umeng.fb.ConversationActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.ReplyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Feedback: the conversation screen that Settings opens (the com/umeng/fb parts on the feedback
 * stand-in and its local message store), and the reply check at the main screen's start.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Reads the replies back through a new Conversation on the application context, so each call
     * sees the store as the last action left it.
     */
    static List<ReplyItem> stored() {
        return new Conversation(RuntimeEnvironment.getApplication()).getReplyList();
    }

    @Test
    public void settingsOpensTheConversationWhichStoresMessagesAndContactInfo() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent open = SettingsActivityTest.tap(settings, R.string.item_feedback);
        ConversationActivity conversation =
                Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        // Gives ResourceUtils the conversation's context before the id(...) lookups below.
        ResourceUtils.getInstance(conversation);
        EditText input = (EditText) conversation.findViewById(ResourceUtils.id("umeng_fb_reply_content_input"));

        // The first send has spaces around it and the second is only spaces, so the store ends
        // with exactly one entry, stripped of its spaces.
        input.setText("  The echo is great  ");
        conversation.findViewById(ResourceUtils.id("umeng_fb_send")).performClick();
        input.setText("   ");
        conversation.findViewById(ResourceUtils.id("umeng_fb_send")).performClick();
        assertEquals(1, stored().size());
        assertEquals("The echo is great", stored().get(0).getContent());
        ListView list = (ListView) conversation.findViewById(ResourceUtils.id("umeng_fb_reply_list"));
        // Lays out the adapter's rows so getChildCount and getChildAt reflect the list's content.
        shadowOf(list).populateItems();
        // The pull-down header is row 0.
        assertEquals(2, list.getChildCount());
        // Row 1, just after the header, is the single stored message.
        assertEquals("The echo is great", ((TextView) list.getChildAt(1)
                .findViewById(ResourceUtils.id("umeng_fb_reply_content"))).getText().toString());

        conversation.findViewById(ResourceUtils.id("umeng_fb_conversation_contact_entry")).performClick();
        // The contact entry starts ContactActivity by intent, and the test builds that screen from
        // the captured intent.
        Intent contactIntent = shadowOf(conversation).getNextStartedActivity();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, contactIntent).setup().get();
        ((EditText) contact.findViewById(ResourceUtils.id("umeng_fb_contact_info"))).setText("me@example.org");
        // Saving finishes the screen and stores the text under the "plain" key of the contact map
        // checked below.
        contact.findViewById(ResourceUtils.id("umeng_fb_save")).performClick();
        assertTrue(contact.isFinishing());
        assertEquals("me@example.org",
                new FeedbackAgent(contact).getContactInfo().getContact().get("plain"));
    }

    @Test
    public void mainScreenStartNotifiesUnseenReplies() {
        // Seeds one user reply and one developer reply before the main screen starts, so its
        // start-up check finds a reply not yet seen.
        Conversation store = new Conversation(RuntimeEnvironment.getApplication());
        store.addUserReply("Can I change the beat?");
        store.addDevReply("Yes, with the slider.");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        ActivityController<FXPlayerActivity> first = MainScreen.start();
        // Only the developer reply is notified, with its text prefixed by "Reply: ".
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Reply: Yes, with the slider.",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Ends the first screen's life cycle before another one starts.
        first.pause().stop().destroy();

        // Seen replies are not told again.
        manager.cancelAll();
        MainScreen.start().pause().stop().destroy();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
