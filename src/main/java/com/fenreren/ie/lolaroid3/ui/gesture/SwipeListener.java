/*
 * Receives a swipe direction, which SwipeDetector sends as 1 for right-to-left and -1 for
 * left-to-right.
 */
package com.fenreren.ie.lolaroid3.ui.gesture;

import java.util.EventListener;

public interface SwipeListener extends EventListener {
    void onSwipe(int direction);
}
