/*
 * List that can be pulled past its first or last item by half the finger's travel. On release it
 * springs back to zero, animating itself as a posted Runnable.
 */
package com.fenreren.ie.lolaroid3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullListView extends ListView implements Runnable {
	
	private float startY = 0;
	private int offset = 0;
	private float speed = 10;
	private float decay = 1;
	private boolean returning = false;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch(e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A startY of 0 stands for no gesture in progress, so a new pull begins only when no
			// earlier one is still springing back.
			if(startY==0&&offset==0) {
				startY = e.getY();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:	
			if(startY!=0) {
				offset = (int)(startY - e.getY());
				
				if((offset < 0 && getFirstVisiblePosition()==0)
					|| (offset > 0 && getLastVisiblePosition()==getCount()-1)) {
					offset /= 2;
					
					scrollTo(0, offset);
					return true;
				}
			}
			
			offset = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(offset!=0) {
				speed = 1;
				returning = offset>=0?true:false;
				post(this);
				return true;
			}
			
			startY = 0;
			offset = 0;
			break;
		}

		return super.onTouchEvent(e);
	}
	
	@Override
	public void run() {
		// Each 10 ms frame takes a bigger step, since speed gains decay and decay gains 0.5; an
		// offset of 100 therefore closes faster and faster until it crosses zero, then snaps to 0.
		offset += offset>0?-speed:speed;
		scrollTo(0, offset);
		
		if((returning&&offset<=0) ||
				(!returning&&offset>=0)) {
			scrollTo(0, 0);
			offset = 0;
			startY = 0;
			decay = 0;
		} else {
			speed += decay;
			decay += 0.5f;
			postDelayed(this, 10);
		}
	}
}
