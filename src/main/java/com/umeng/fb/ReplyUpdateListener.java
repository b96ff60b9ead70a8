/*
 * Refreshes the conversation list whenever replies change by notifying the activity's adapter,
 * which rereads the reply list. Loaded developer messages are ignored by this listener.
 */
package com.umeng.fb;

import com.umeng.fb.model.ReplyListener;
import com.umeng.fb.model.ReplyMessage;

import java.util.List;

final class ReplyUpdateListener implements ReplyListener {
    final ConversationActivity activity;

    ReplyUpdateListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRepliesChanged() {
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRepliesLoaded(List<ReplyMessage> dev_mesg) {
    }
}
