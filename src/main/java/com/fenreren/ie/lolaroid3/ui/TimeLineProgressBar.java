/*
 * Timeline bar drawn on a transparent surface above the window by a TimeLineDrawTask, which a
 * Timer runs every 100 ms while the surface exists. It holds a duration and a position in
 * milliseconds, plus text and bar metrics from onSizeChanged. A touch anywhere sets the position
 * in whole-percent steps across the middle 90% of the width, and release reports that percent to
 * the SeekListener.
 */
package com.fenreren.ie.lolaroid3.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;

import java.util.Timer;

public class TimeLineProgressBar extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * This is read once, when the class is first used, from the application context's resources.
	 */
	static final int textSize = (int)LolaroidApplication.getContext().getResources().getDimension(R.dimen.timeline_text_size);
	
	private SurfaceHolder holder = null;
	private Timer timer = null;
	private TimeLineDrawTask task = null;

    int duration = 0;
    int position = 0;
    Rect bounds = null;
    float baseline = 0;
    float barWidth = 0;
    float lineHeight = 0;
    boolean enabled = true;

    private TimeLineTag startListener = null;
	private TimeLineMarker moveListener = null;
	private SeekListener seekListener = null;
	
	public TimeLineProgressBar(Context context) {
		super(context);
		
		initView();
	}
	
	public TimeLineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView();
	}
	
	public TimeLineProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView();
	}
	
	private void initView() {
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
	}
	
	public final void reset() {
		position = 0;
	}
	
	// Formats milliseconds as "HH:MM:SS".
	static String formatTime(int ms) {
		String strHour = String.valueOf(ms/1000/60/60%60);
		if(strHour.length()<2) strHour = "0"+strHour;
		
		String strMinute = String.valueOf(ms/1000/60%60);
		if(strMinute.length()<2) strMinute = "0"+strMinute;
		
		String strSec = String.valueOf(ms/1000%60);
		if(strSec.length()<2) strSec = "0"+strSec;
		
		String strMilli = String.valueOf(ms%1000);
		if(strMilli.length()<2) strMilli = "00"+strMilli;
		else if(strMilli.length()<3) strMilli = "0"+strMilli;
		
		// Hours wrap at 60, so they never take more than two digits and the first 8 characters are
		// always the HH:MM:SS part; 3,723,456 ms builds 01:02:03:456 and returns 01:02:03.
		return (strHour+":"+strMinute+":"+strSec+":"+strMilli).substring(0, 8);
	}
	
	public final void enable() {
		enabled = true;
	}
	
	public final void setDuration(int time) {
		duration = time;
	}
	
	public final void setSeekListener(SeekListener listener) {
		seekListener = listener;
	}
	
	public final void setPosition(int time) {
		position = time;
	}
	
	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The cast comes before the integer * 2 / 3: a font height of 28.1 gives 28, then 18, so
		// the bar is 108 wide and the baseline sits 18 below the middle.
		lineHeight = (int)(fm.descent-fm.ascent)*2/3;
		barWidth = 6*lineHeight;
		baseline = 0.5f*newHeight + lineHeight;
		
		bounds = new Rect(0, 0, newWidth, newHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		super.onTouchEvent(e);
		
		float barStart = bounds.left+0.05f*bounds.width();
		float barLength = 0.9f*bounds.width();
		float position = e.getX() - barStart;
		int progress = 0;
		
		if(position>barLength) position = barLength;
		else if(position<0f) position = 0f;
		
		// Width 1000 gives a bar starting at 50 with length 900; x 500 is 450 in, or 50%, and
		// position becomes half the duration.
		progress = (int)(position/barLength*100);
		
		this.position = (int)(progress/100f*duration);

		switch(e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(startListener != null) {
				TimeLineTag listener = startListener;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(seekListener != null) {
				// The listener gets a percent from 0 to 100, not milliseconds.
				seekListener.onSeek(progress);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(moveListener != null) {
				TimeLineMarker listener = moveListener;
			}
			break;
		}
		
		// Every touch event is reported as consumed by this view.
		return true;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {	
		timer = new Timer();
		task = new TimeLineDrawTask(TimeLineProgressBar.this, this.holder);
		timer.schedule(task, 0, 100);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cancelling the Timer discards its scheduled task as well; the task is then asked to
		// drawClear and dropped.
		if(timer!=null) {
			timer.cancel();
			timer = null;
		}
		
		if(task != null) {
			task.drawClear();
			task = null;
		}
	}
}
