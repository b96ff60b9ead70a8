/*
 * Ring-shaped progress view drawn on its own transparent surface above the window. While the
 * surface exists, a Timer runs a CycleProgressDrawTask every 100 ms that is handed this view and
 * its holder. The package-visible fields keep the ring's geometry, colors, sweep and elapsed count
 * between frames. Callers set angle, elapsed, color and style, and start asks the task for an
 * immediate draw.
 */
package com.fenreren.ie.lolaroid3.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenreren.ie.lolaroid3.R;

import java.util.Timer;

public class CycleProgressBar extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder = null;
	private Timer timer = null;
	private CycleProgressDrawTask progressTask = null;
	
	boolean paused = false;
	
	RectF arcRect = null;
	float sweepAngle = 0;
	int angle = 0;
	int elapsed = 0;
	
	private float centerX = 0;
	private float centerY = 0;
	private float radius = 0;
	float strokeWidth = 7;
	int defaultStrokeWidth = 7;
	
	int trackColor = 0xFFFFFFFF;
	int color = 0xFFFFFFFF;
	
	/**
	 * Draw style: 0 shows the elapsed time that setElapsed gives, 1 (theme beat) advances the
	 * ring by itself one step per countdown.
	 */
	private int style = 0;
	
	public CycleProgressBar(Context context) {
		super(context);
		
		// The default color is looked up through ProgressColor before any XML attribute is read.
		initDefaultColor();
		readAttributes(context, null);
	}
	
	public CycleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initDefaultColor();
        readAttributes(context, attrs);
	}
	
	public CycleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initDefaultColor();
		readAttributes(context, attrs);
	}
	
	private void readAttributes(final Context context, final AttributeSet attrs) {
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CycleProgressBar);
		final int count = ta.getIndexCount();
		
		for(int i=0; i<count; i++) {
			int index = ta.getIndex(i);
			
			switch(index) {
				case 0:
					// Index 0 of the CycleProgressBar styleable is the stroke width in pixels,
					// with 7 as the fallback.
					strokeWidth = ta.getDimension(index, 7);
					break;
				default:
					break;		
			}
		}
		ta.recycle();
	}
	
	private void initDefaultColor() {
		color = ProgressColor.BLUE.toColor();
	}
	
	public final void stop() {
		paused = false;
	}
	
	public final void setAngle(int angle) {
		this.angle = angle;
	}
	
	public final void setColor(ProgressColor color) {
		this.color = color.toColor();
	}
	
	public final void start() {
		// start sets paused to true and stop sets it to false, and the surface callbacks also
		// write it, so whichever runs last decides its value.
		paused = true;
		
		if(progressTask != null) {
			progressTask.drawToSurface();
		}
	}
	
	public final void setElapsed(int time) {
		elapsed = time;
	}
	
	public final void setStyle(int style) {
		this.style = style;
	}
	
	/**
	 * Empties the ring: no elapsed time, no sweep and no old ring left to fade out. The style
	 * is kept.
	 */
	public final void reset() {
		elapsed = 0;
		sweepAngle = 0;
		trackColor = -1;
	}
	
	/**
	 * One step before a frame drawn by drawToSurface: in the theme-beat style the elapsed time
	 * grows by one and starts over after a full ring.
	 */
	final void countdown() {
		if(style == 1) {
			// With angle 360, elapsed runs 0, 1 ... 360, and then (360 + 1) % 361 gives 0 again.
			elapsed = (elapsed + 1) % (angle + 1);
		}
	}
	
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		
		centerX = width*0.5f;
		centerY = height*0.5f;
		// width/2 is integer division and height affects only centerY; for example, width 201 and
		// stroke 7 give radius 93 and an arcRect from 7.5 to 193.5 around centerX 100.5.
		radius = width/2 - strokeWidth;
		
		arcRect = new RectF(centerX - radius, centerY-radius, centerX+radius, centerY+radius);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		elapsed = 0;
		paused = false;
		
		timer = new Timer();
		progressTask = new CycleProgressDrawTask(CycleProgressBar.this, this.holder);
		timer.schedule(progressTask, 0, 100);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		paused = true;
		
		// The timer is cancelled before the task is stopped, and both references are cleared so
		// start no longer reaches a finished task.
		if(timer!=null) {
			timer.cancel();
			timer = null;
		}
		
		if(progressTask != null) {
			progressTask.stop();
			progressTask.cancel();
			progressTask = null;
		}
	}
}
