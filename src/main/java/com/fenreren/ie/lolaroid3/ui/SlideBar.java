/*
 * Slider whose thumb Button is placed by layout margins for a value from 0 to 100. The orientation
 * attribute picks the layout: for values below HORIZONTAL_TOP, HORIZONTAL included, the thumb
 * moves down the height and a track ImageView grows from the center; otherwise it moves along the
 * width. trackLength is the view's size minus the thumb's, because onFinishInflate subtracts the
 * thumb size and each onSizeChanged adds the size change. Values set before the first size change
 * wait in pendingValue. Touches on the thumb drag it and report the released value to the
 * ProgressListener.
 */
package com.fenreren.ie.lolaroid3.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenreren.ie.lolaroid3.R;

public class SlideBar extends RelativeLayout {

	private Button thumb = null;
	private ImageView track = null;
	
	private Rect bounds = null;
	private int thumbOffset = 0;
	private int trackLength = 0;
	private int value = 0;
	private int orientation = 0;
	private boolean fixed = false;
	
	private boolean dragging = false;
	/**
	 * -1 marks that no value is pending, so a -1 set before layout is never applied.
	 */
	private int pendingValue = -1;
	private boolean laidOut = false;
	
	private ProgressTag startListener = null;
	private ProgressMarker moveListener = null;
	private ProgressListener valueListener = null;
	
	public SlideBar(Context context) {
		super(context);
		
		readAttributes(context, null);
		// Built in code, the view gets no onFinishInflate from an inflater, so its thumb is
		// bound here.
		onFinishInflate();
	}
	
	public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        readAttributes(context, attrs);
	}
	
	public SlideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		readAttributes(context, attrs);
	}
	
	private void readAttributes(final Context context, final AttributeSet attrs) {
		orientation = 0;
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideBar);
		final int count = ta.getIndexCount();
		
		for(int i=0; i<count; i++) {
			int index = ta.getIndex(i);
			
			switch(index) {
				case 0:
					orientation = ta.getInt(index, 0);
					break;
				default:
					break;		
			}
		}
		ta.recycle();
		
		switch(orientation) {
        case HORIZONTAL:
        	inflate(context, R.layout.view_slide_horizontal, this);
        	break;
        case HORIZONTAL_TOP:
        	inflate(context, R.layout.view_slide_horizontal_top, this);
        	break;
        case VERTICAL:
        	inflate(context, R.layout.view_slide_vertical, this);
        	// Only VERTICAL is fixed, so touches anywhere on it set the value, not just touches on
        	// the thumb.
        	fixed = true;
        	break;
        }
	}
	
	private void notifyValue(final int value) {
		if(valueListener!=null) {
			valueListener.onProgress(value);
		}
	}
	
	public final void setValue(final int newValue) {	
		if(!laidOut) {
			pendingValue = newValue;
			return;
		}
		
		value = newValue;
		
		LayoutParams thumbParams = (LayoutParams)thumb.getLayoutParams();
	
		if(orientation<HORIZONTAL_TOP) {
			// For example, trackLength 260 and value 50 give a top margin of 130.
			int newTop = (int)(newValue/100f*trackLength);
			thumbParams.setMargins(thumbParams.leftMargin, newTop, thumbParams.rightMargin, thumbParams.bottomMargin);
			
			if(track != null) {
				LayoutParams trackParams = (LayoutParams)track.getLayoutParams();
				// The track runs from the center toward the thumb: height 300 and value 20 give
				// 150 * 0.6 = 90 px, placed from 60 down to the center, and value 50 gives no
				// track.
				trackParams.height = (int)(bounds.height()/2f*(Math.abs(newValue-50)/50f));
				
				if(newValue<=50) {
					trackParams.setMargins(trackParams.leftMargin, bounds.centerY()-trackParams.height, trackParams.rightMargin, bounds.centerY());
				} else {
					trackParams.setMargins(trackParams.leftMargin, bounds.centerY(), trackParams.rightMargin, thumbParams.bottomMargin);
				}
				
				track.setLayoutParams(trackParams);
			}
		} else {
			int newLeft = (int)(newValue/100f*trackLength);
			thumbParams.setMargins(newLeft, thumbParams.topMargin, thumbParams.rightMargin, thumbParams.bottomMargin);
		}
		
		thumb.setLayoutParams(thumbParams);
	}
	
	public final void setValueListener(final ProgressListener listener) {
		valueListener = listener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Raw screen coordinates are compared with the thumb's on-screen box, strictly on every
		// side, so its edge pixels count as outside.
		float ex = ev.getRawX();
		float ey = ev.getRawY();
		int[] loc = new int[2];
		
		thumb.getLocationOnScreen(loc);
		float thumbLeft = loc[0];
		float thumbTop = loc[1];
		float thumbRight = thumbLeft + thumb.getWidth();
		float thumbBottom = thumbTop + thumb.getHeight();
		
		boolean inThumb = ex>thumbLeft && ey>thumbTop
						&& ex<thumbRight && ey<thumbBottom;
		
		// On a non-fixed bar, a drag that slides off the thumb ends here with its clamped value.
		// Returning false for a down event means the rest of that gesture is not sent to this
		// view.
		if(!inThumb&&!fixed) {
			if(dragging&&!fixed) {
				int newValue = 0;
				float length = trackLength;
				float position = 0;

				if(orientation<HORIZONTAL_TOP) {
					position = ev.getY() - bounds.top - thumbOffset;
				} else {
					position = ev.getX() - bounds.left - thumbOffset;
				}

				if(position > length) {
					position = length;
				} else if(position < 0f) {
					position = 0f;
				}

				newValue = (int)(position/length*100);

				setValue(newValue);
				notifyValue(newValue);

				dragging = false;
			}
			
			super.dispatchTouchEvent(ev);
			return false;
		} 
		
		int newValue = 0;
		float length = trackLength;
		float position = 0;

		if(orientation<HORIZONTAL_TOP) {
			// Subtracting half the thumb keeps the finger at the thumb's center; with thumbOffset
			// 20 and trackLength 260, y 150 gives 130 and value 50.
			position = ev.getY() - bounds.top - thumbOffset;
		} else {
			position = ev.getX() - bounds.left - thumbOffset;
		}
				
		if(position > length) {
			position = length;
		} else if(position < 0f) {
			position = 0f;
		}
					
		newValue = (int)(position/length*100);
	
		setValue(newValue);
		
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			if(startListener!=null) {
				ProgressTag listener = startListener;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The listener hears only the released value, while moves just reposition the thumb.
			notifyValue(newValue);
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if(moveListener!=null) {
				ProgressMarker listener = moveListener;
			}
			break;
		}
		
		super.dispatchTouchEvent(ev);
		return true;
	}
	
	@Override
	protected void onFinishInflate() {
		thumb = (Button)findViewById(R.id.slide_thumb);	
		LayoutParams thumbParams = (LayoutParams)thumb.getLayoutParams();
		
		if(orientation<HORIZONTAL_TOP) {
			track = (ImageView)findViewById(R.id.slide_track);
			// This runs before the first onSizeChanged, which adds the full size: a thumb 40 high,
			// then a height of 300 from 0, leaves 260.
			trackLength -= thumbParams.height;
			thumbOffset = (int)(0.5f*thumbParams.height);
		} else {
			track = null;
			trackLength -= thumbParams.width;
			thumbOffset = (int)(0.5f*thumbParams.width);
		}
		
	}
	
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		
		bounds = new Rect(0, 0, width, height);
		
		if(orientation<HORIZONTAL_TOP) {
			trackLength += bounds.height() - oldHeight;
		} else {
			trackLength += bounds.width() - oldWidth;
		}
		
		// This is set before the pending value is applied, so that setValue no longer defers it.
		laidOut = true;
		
		if(pendingValue != -1) {
			setValue(pendingValue);
			pendingValue = -1;
		}
	}
	
	private static final int HORIZONTAL = 0;
	private static final int HORIZONTAL_TOP = 2;
	private static final int VERTICAL = 3;
}
