/*
 * Records the latest scroll state reported by the list in a private field that onScroll compares
 * against SCROLL_STATE_TOUCH_SCROLL.
 */
package com.umeng.fb;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
    final ConversationActivity activity;
    private int scrollState;

    ScrollStateListener(ConversationActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            ;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The value is one of AbsListView's idle, touch-scroll or fling constants.
        this.scrollState = scrollState;
    }
}
