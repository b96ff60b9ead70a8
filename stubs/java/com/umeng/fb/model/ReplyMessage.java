/*
 * Stand-in for the Umeng feedback developer reply: a conversation item written by the developer,
 * remembering whether the user has seen it.
 */
package com.umeng.fb.model;

import java.util.Date;

public class ReplyMessage extends ReplyItem {

    /** set once Conversation.sync has reported it */
    boolean seen;

    ReplyMessage(String content, Date date, boolean seen) {
        super(content, date);
        this.seen = seen;
    }
}
