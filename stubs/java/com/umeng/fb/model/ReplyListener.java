/*
 * Stand-in for the Umeng feedback reply listener: told by Conversation.sync which developer replies
 * are new and that the conversation's list changed.
 */
package com.umeng.fb.model;

import java.util.List;

public interface ReplyListener {

    void onRepliesChanged();

    /**
     * @param dev_reply the developer's replies the user has not seen before (may be empty)
     */
    void onRepliesLoaded(List<ReplyMessage> dev_reply);
}
