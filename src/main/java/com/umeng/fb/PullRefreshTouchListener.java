/*
 * Drives a pull-down header on the conversation list. Touch-down records the finger's Y, moves at
 * the top of the list grow the header's top padding with the drag, and release either hides the
 * header or pins it at headerPaddingTop. All state lives in ConversationActivity fields. Both
 * return paths give false, so the list still receives the events for normal scrolling.
 */
package com.umeng.fb;

import android.view.MotionEvent;
import android.view.View;

final class PullRefreshTouchListener implements View.OnTouchListener {
    final ConversationActivity activity;

    PullRefreshTouchListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lists with fewer than two items get no pull handling.
        if (activity.replyListView.getAdapter().getCount() < 2) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.lastTouchY = (int) event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            int historySize = event.getHistorySize();
            // Only the historical samples batched into this move event are applied; each
            // overwrites the padding, so the last sample wins.
            for (int i = 0; i < historySize; i++) {
                if (activity.replyListView.getFirstVisiblePosition() == 0) {
                    int historicalY = (int) event
                            .getHistoricalY(i);
                    // The padding is the drag distance minus headerHeight, damped by 1.7. With
                    // lastTouchY 100, headerHeight 60 and a sample at 270, the result is
                    // (270-100-60)/1.7 = 64.7, cast to 64. Drags shorter than headerHeight give
                    // negative padding, so the header stays partly hidden.
                    int mTopPaddingShown = (int) ((historicalY
                            - activity.lastTouchY - activity.headerHeight) / 1.7);
                    activity.headerView.setVisibility(View.VISIBLE);
                    activity.headerView.setPadding(
                            activity.headerView.getPaddingLeft(),
                            mTopPaddingShown, activity.headerView
                                    .getPaddingRight(),
                            activity.headerView.getPaddingBottom());

                }
            }
            break;
        case MotionEvent.ACTION_UP:
            if (activity.replyListView.getFirstVisiblePosition() == 0) {
                // A header whose bottom is under headerHeight + 20 and whose top is at or above
                // the list top counts as not pulled far enough. The list then jumps to item 1 and
                // the header is tucked away with padding -headerHeight.
                if (activity.headerView.getBottom() < activity.headerHeight + 20
                        && activity.headerView.getTop() <= 0) {
                    activity.replyListView.setSelection(1);
                    activity.headerView.setVisibility(View.GONE);
                    activity.headerView.setPadding(
                            activity.headerView.getPaddingLeft(),
                            -1 * activity.headerHeight,
                            activity.headerView.getPaddingRight(),
                            activity.headerView.getPaddingBottom());
                } else {
                    // Pulled far enough, the header stays visible at the activity's resting
                    // padding.
                    activity.headerView.setVisibility(View.VISIBLE);
                    activity.headerView.setPadding(
                            activity.headerView.getPaddingLeft(),
                            activity.headerPaddingTop,
                            activity.headerView.getPaddingRight(),
                            activity.headerView.getPaddingBottom());

                }
            }

            break;
        default:
            break;
        }
        return false;
    }
}
