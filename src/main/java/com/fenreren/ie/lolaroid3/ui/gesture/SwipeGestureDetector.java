/*
 * Turns flings into horizontal swipe callbacks: onFling compares the start and end X and the
 * horizontal speed. It reports 1 for left or -1 for right to the single registered SwipeListener,
 * if any.
 */
package com.fenreren.ie.lolaroid3.ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.EventListener;

public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

	public static interface SwipeListener extends EventListener {

		// direction: left is 1, right is -1 
		public void onSwipe(int direction);
	}

	private SwipeListener listener = null;
	
	private void notifySwipe(int direction) {
		if (null != listener) {
			listener.onSwipe(direction);
		}
	}
	
	public void setListener(SwipeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		float distance = e1.getX() - e2.getX();
		// A swipe needs over 50 px of travel and over 200 px/s of horizontal speed; for example, X
		// moving from 300 to 200 gives a distance of 100, a left swipe.
		if (distance > 50 && Math.abs(velocityX) > 200) {
			// swipe left.
			notifySwipe(1);
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 200) {
			// swipe right
			notifySwipe(-1);
		}
		
		// Returning false leaves the fling unconsumed.
		return false;
	}

	
}
