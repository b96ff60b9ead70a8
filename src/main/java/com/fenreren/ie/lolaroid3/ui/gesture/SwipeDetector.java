/*
 * Gesture listener that turns horizontal flings into swipe callbacks to an optional SwipeListener:
 * 1 for right-to-left and -1 for left-to-right.
 */
package com.fenreren.ie.lolaroid3.ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

    private SwipeListener listener = null;

    private void dispatchSwipe(int direction) {
        if (listener != null) {
            listener.onSwipe(direction);
        }
    }

    public final void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling counts only if it moves more than 50 pixels horizontally and its horizontal
        // speed is over 200 pixels per second. For example, 80 pixels leftward at 300 px/s
        // dispatches 1.
        if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 200) {
            // From right to left
            dispatchSwipe(1);
        } else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 200) {
            // From left to right
            dispatchSwipe(-1);
        }
        // The fling is always reported as unconsumed, even when a swipe was dispatched.
        return false;
    }

}
