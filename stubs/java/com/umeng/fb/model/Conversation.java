/*
 * Stand-in for the Umeng feedback conversation: the user's messages and the developer's replies,
 * kept in the local message store (SharedPreferences "umeng_feedback", key "conversation", a JSON
 * array of {"dev":bool,"content":text,"date":millis,"seen":bool}). The feedback service's side
 * writes replies with addDevReply; sync reports the replies the user has not seen.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conversation {

    /** the SharedPreferences file of the message store */
    public static final String STORE = "umeng_feedback";

    private final SharedPreferences store;
    private final List<ReplyItem> replies = new ArrayList<ReplyItem>();

    public Conversation(Context context) {
        store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        load();
    }

    /**
     * The messages oldest first; the same list object for the whole conversation.
     */
    public List<ReplyItem> getReplyList() {
        return replies;
    }

    /**
     * Stores a message the user sent.
     */
    public synchronized void addUserReply(String content) {
        load();
        replies.add(new ReplyItem(content, new Date()));
        save();
    }

    /**
     * Stores a reply of the developer (the feedback service's side), not yet seen by the user.
     */
    public synchronized void addDevReply(String content) {
        load();
        replies.add(new ReplyMessage(content, new Date(), false));
        save();
    }

    /**
     * Reloads the store, marks the developer's unseen replies seen, and tells the listener which
     * they were and that the list changed.
     */
    public void sync(ReplyListener listener) {
        List<ReplyMessage> fresh = new ArrayList<ReplyMessage>();
        synchronized (this) {
            load();
            for (ReplyItem item : replies) {
                if (item instanceof ReplyMessage && !((ReplyMessage) item).seen) {
                    ((ReplyMessage) item).seen = true;
                    fresh.add((ReplyMessage) item);
                }
            }
            save();
        }
        if (listener != null) {
            listener.onRepliesLoaded(fresh);
            listener.onRepliesChanged();
        }
    }

    private void load() {
        replies.clear();
        try {
            JSONArray array = new JSONArray(store.getString("conversation", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String content = o.getString("content");
                Date date = new Date(o.getLong("date"));
                if (o.optBoolean("dev")) {
                    replies.add(new ReplyMessage(content, date, o.optBoolean("seen")));
                } else {
                    replies.add(new ReplyItem(content, date));
                }
            }
        } catch (JSONException e) {
            Log.w("Conversation", "bad message store", e);
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (ReplyItem item : replies) {
                JSONObject o = new JSONObject();
                o.put("dev", item instanceof ReplyMessage);
                o.put("content", item.getContent());
                o.put("date", item.getDate().getTime());
                o.put("seen", item instanceof ReplyMessage && ((ReplyMessage) item).seen);
                array.put(o);
            }
        } catch (JSONException e) {
            Log.w("Conversation", "cannot store a message", e);
        }
        store.edit().putString("conversation", array.toString()).commit();
    }
}
