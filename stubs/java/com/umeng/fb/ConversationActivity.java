/*
 * Stand-in for the Umeng feedback conversation screen: lists the conversation of the local message
 * store (ReplyAdapter), sends a message (SendClickListener), closes (CloseClickListener), opens the
 * contact screen (OpenContactListener) and shows a pull-down header (PullRefreshTouchListener).
 * Layouts umeng_fb_conversation and umeng_fb_list_header, looked up by name.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.umeng.common.ResourceUtils;
import com.umeng.fb.model.Conversation;

public class ConversationActivity extends Activity {

    ListView replyListView;
    View headerView;
    int headerHeight;
    int headerPaddingTop;
    int lastTouchY;
    Conversation conversation;
    ReplyAdapter adapter;
    EditText replyEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceUtils.getInstance(this);
        setContentView(ResourceUtils.layout("umeng_fb_conversation"));
        conversation = new FeedbackAgent(this).getDefaultConversation();

        replyListView = (ListView) findViewById(ResourceUtils.id("umeng_fb_reply_list"));
        // The header starts hidden above the list, padded up by its own height.
        headerView = LayoutInflater.from(this).inflate(ResourceUtils.layout("umeng_fb_list_header"),
                replyListView, false);
        headerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        headerHeight = headerView.getMeasuredHeight();
        headerPaddingTop = headerView.getPaddingTop();
        headerView.setPadding(headerView.getPaddingLeft(), -headerHeight,
                headerView.getPaddingRight(), headerView.getPaddingBottom());
        headerView.setVisibility(View.GONE);
        replyListView.addHeaderView(headerView);

        adapter = new ReplyAdapter(this, this);
        replyListView.setAdapter(adapter);
        replyListView.setOnTouchListener(new PullRefreshTouchListener(this));
        replyListView.setOnScrollListener(new ScrollStateListener(this));

        replyEditText = (EditText) findViewById(ResourceUtils.id("umeng_fb_reply_content_input"));
        findViewById(ResourceUtils.id("umeng_fb_send")).setOnClickListener(new SendClickListener(this));
        findViewById(ResourceUtils.id("umeng_fb_back")).setOnClickListener(new CloseClickListener(this));
        findViewById(ResourceUtils.id("umeng_fb_conversation_contact_entry"))
                .setOnClickListener(new OpenContactListener(this));

        sync();
    }

    /**
     * Syncs the conversation with the store; the list redraws.
     */
    void sync() {
        conversation.sync(new ReplyUpdateListener(this));
    }
}
