/*
 * Stand-in for the Umeng feedback conversation item: one message of the conversation, its text and
 * when it was written; a plain ReplyItem is the user's own message (ReplyMessage is the developer's).
 */
package com.umeng.fb.model;

import java.util.Date;

public class ReplyItem {

    private final String content;
    private final Date date;

    public ReplyItem(String content, Date date) {
        this.content = content;
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public Date getDate() {
        return date;
    }
}
