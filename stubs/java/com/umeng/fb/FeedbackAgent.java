/*
 * Stand-in for the Umeng feedback agent: opens the feedback conversation screen, gives the
 * conversation kept in the local message store, and keeps the user's contact info there too
 * (SharedPreferences "umeng_feedback", key "contact", a JSON object).
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.fb.model.ContactInfo;
import com.umeng.fb.model.Conversation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /**
     * Opens ConversationActivity.
     */
    public void startFeedbackActivity() {
        Intent intent = new Intent(context, ConversationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public Conversation getDefaultConversation() {
        return new Conversation(context);
    }

    /**
     * @return the stored contact info, or null when none was saved
     */
    public ContactInfo getContactInfo() {
        String text = store().getString("contact", null);
        if (text == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            Log.w("FeedbackAgent", "bad contact info", e);
        }
        ContactInfo info = new ContactInfo();
        info.setContact(map);
        return info;
    }

    public void updateContactInfo(ContactInfo info) {
        Map<String, String> map = info.getContact();
        JSONObject json = new JSONObject(map == null ? new HashMap<String, String>() : map);
        store().edit().putString("contact", json.toString()).commit();
    }

    private SharedPreferences store() {
        return context.getSharedPreferences(Conversation.STORE, Context.MODE_PRIVATE);
    }
}
