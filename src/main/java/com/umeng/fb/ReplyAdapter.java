/*
 * Adapts the activity's conversation reply list for a ListView, reading the list from
 * activity.conversation on every call so notifyDataSetChanged alone refreshes it. Each row is
 * inflated once and caches its two TextViews in a ViewHolder stored as the view's tag.
 * ReplyMessage items are aligned left with the left bubble background, and any other ReplyItem
 * goes right with the right bubble.
 */
package com.umeng.fb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.common.ResourceUtils;
import com.umeng.fb.model.ReplyItem;
import com.umeng.fb.model.ReplyMessage;
import com.umeng.fb.res.ResourceIdHelper;

import java.text.SimpleDateFormat;
import java.util.List;

final class ReplyAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    final ConversationActivity activity;

    public ReplyAdapter(ConversationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        List<ReplyItem> list = activity.conversation.getReplyList();
        // A null list counts as empty.
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here; ListView only asks for positions below getCount, which is 0
        // for a null list.
        return activity.conversation.getReplyList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // New rows look up both TextViews once, and recycled rows reuse the holder from their tag.
        if (convertView == null) {
            ResourceUtils.getInstance(context);
            convertView = inflater.inflate(ResourceUtils.layout("umeng_fb_list_item"), null);
            holder = new ViewHolder(this);
            ResourceUtils.getInstance(context);
            holder.dateView = (TextView) convertView.findViewById(ResourceUtils.id("umeng_fb_reply_date"));
            // The content id comes from ResourceIdHelper rather than from ResourceUtils.id.
            holder.contentView = (TextView) convertView.findViewById(ResourceIdHelper.replyContentId(context));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReplyItem item = activity.conversation.getReplyList().get(position);
        // Fresh params are built on every bind, so a recycled row never keeps the opposite
        // alignment rule from its previous item.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (item instanceof ReplyMessage) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.contentView.setLayoutParams(lp);
            ResourceUtils.getInstance(context);
            holder.contentView.setBackgroundResource(ResourceUtils.drawable("umeng_fb_reply_left_bg"));
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.contentView.setLayoutParams(lp);
            ResourceUtils.getInstance(context);
            holder.contentView.setBackgroundResource(ResourceUtils.drawable("umeng_fb_reply_right_bg"));
        }
        // The date is shown in the default locale's date-time format.
        holder.dateView.setText(SimpleDateFormat.getDateTimeInstance().format(item.getDate()));
        holder.contentView.setText(item.getContent());
        return convertView;
    }
}
