/*
 * Caches one reply row's date and content TextViews, so ReplyAdapter skips findViewById on
 * recycled rows.
 */
package com.umeng.fb;

import android.widget.TextView;

final class ViewHolder {
    TextView dateView;
    TextView contentView;
    final ReplyAdapter adapter;

    ViewHolder(ReplyAdapter adapter) {
        this.adapter = adapter;
    }
}
