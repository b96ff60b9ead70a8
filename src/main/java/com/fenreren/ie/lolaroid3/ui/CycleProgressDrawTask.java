/*
 * Draws a circular progress arc on a SurfaceHolder, either on each timer tick through run or on
 * demand through drawToSurface and stop. Both paths hold the CycleProgressBar.class monitor, so
 * their frames never interleave. Both also use drawProgress, which reads timing, colors and
 * arcRect from the bar and writes sweepAngle and trackColor back, carrying a finished circle's
 * color into the next cycle.
 */
package com.fenreren.ie.lolaroid3.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

import com.fenreren.ie.lolaroid3.helpers.DebugLog;

import java.util.TimerTask;

public final class CycleProgressDrawTask extends TimerTask {

	final CycleProgressBar progressBar;

	private SurfaceHolder surfaceHolder = null;

	private boolean started = false;

	private Paint paint;

	public CycleProgressDrawTask(CycleProgressBar progressBar, SurfaceHolder surfaceHolder) {
		this.progressBar = progressBar;
		this.surfaceHolder = surfaceHolder;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(progressBar.strokeWidth);
		paint.setColor(progressBar.color);
	}

	private void drawProgress(Canvas canvas) {

		// Degrees from elapsed/angle: elapsed 250 with angle 1000 gives 90.
		progressBar.sweepAngle = 360 * ((float) progressBar.elapsed / (float) progressBar.angle);

		if (progressBar.trackColor != -1) {
			if (progressBar.sweepAngle < progressBar.defaultStrokeWidth) {
				// delete old track, fade out
				paint.setColor(progressBar.trackColor);
				// Alpha falls as the sweep grows: defaultStrokeWidth 10 and sweepAngle 4 give 255
				// * 6 / 10 = 153.
				paint.setAlpha((int) (255 * (float) ((progressBar.defaultStrokeWidth - progressBar.sweepAngle) / (float) progressBar.defaultStrokeWidth)));
				paint.setStrokeWidth((int) (progressBar.strokeWidth * 1.5f));
				canvas.drawArc(progressBar.arcRect, -90, 360, false, paint);
				// Reset at once, so the fading track is drawn in a single frame.
				progressBar.trackColor = -1;
			}
		}

		paint.setColor(progressBar.color);
		paint.setAlpha(255);
		paint.setStrokeWidth(progressBar.strokeWidth);
		// draw circle progress
		canvas.drawArc(progressBar.arcRect, -90, progressBar.sweepAngle, false, paint);
		// full circle: keep its color so the next cycle can fade it out
		if (progressBar.sweepAngle >= 359) {
			progressBar.trackColor = progressBar.color;
		}
	}

	/**
	 * Advance the progress, draw it to the surface view and clear the surface
	 */
	public final void drawToSurface() {

		synchronized (CycleProgressBar.class) {

			Canvas canvas = null;

			try {
				canvas = surfaceHolder.lockCanvas(null);

				progressBar.countdown();

				drawProgress(canvas);

				DebugLog.logDebugWithTag("CycleProgressBar", "run clear");
				// Clearing after drawing posts a transparent frame, though sweepAngle and
				// trackColor have already been updated.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			} catch (Exception e) {
				// skip this frame
			} finally {
				// A null canvas makes the draw calls throw, so the frame is skipped without
				// unlocking.
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}

	}

	/**
	 * Stop the draw task
	 */
	public final void stop() {

		drawToSurface();
		// Afterwards lockCanvas on the null holder throws inside each try, so later calls draw
		// nothing.
		this.surfaceHolder = null;
	}

	@Override
	public final void run() {

		synchronized (CycleProgressBar.class) {

			Canvas canvas = null;

			if (!this.progressBar.paused) {

				try {
					canvas = surfaceHolder.lockCanvas(null);

					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					if (!started) {
						started = true;
					}

					drawProgress(canvas);

				} catch (Exception e) {
					// skip this frame
				} finally {
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}
}
