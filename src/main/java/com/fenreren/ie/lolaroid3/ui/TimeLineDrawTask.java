/*
 * Paints a media timeline on a SurfaceHolder each time the timer runs it. It draws start and total
 * time labels on the text line, a jump bar across the middle 90% of the bounds with end and
 * intermediate ticks, and a thicker seek marker at position/duration along that bar. All geometry
 * comes from the bar's bounds, lineHeight, baseline and barWidth, and both colors are read from
 * resources on every frame. drawClear posts one empty frame.
 */
package com.fenreren.ie.lolaroid3.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;

import java.util.TimerTask;

public final class TimeLineDrawTask extends TimerTask {

	final TimeLineProgressBar progressBar;

	private SurfaceHolder surfaceHolder = null;

	private boolean started = false;

	private Paint paint;

	public TimeLineDrawTask(TimeLineProgressBar progressBar, SurfaceHolder surfaceHolder) {
		this.progressBar = progressBar;
		this.surfaceHolder = surfaceHolder;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(TimeLineProgressBar.textSize);
	}

	public final void drawClear() {

		Canvas canvas = null;

		try {
			canvas = surfaceHolder.lockCanvas(null);

			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		} catch (Exception e) {
			// skip this frame
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public final void run() {

		Canvas canvas = null;

		try {
			canvas = surfaceHolder.lockCanvas(null);

			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			if (!started) {
				started = true;
			}

			paint.setStrokeWidth(1);
			paint.setColor(LolaroidApplication.getContext().getResources().getColor(R.color.timeline_jumpbar_color));
			canvas.drawText(TimeLineProgressBar.formatTime(0), progressBar.bounds.left, progressBar.lineHeight, paint);
			canvas.drawText(TimeLineProgressBar.formatTime(progressBar.duration), progressBar.bounds.right - progressBar.barWidth,
					progressBar.lineHeight, paint);

			paint.setStrokeWidth(2);
			// The bar starts 5% in from the left and, at 90% of the width, ends 5% short of the
			// right.
			float jumpBarStartPos = progressBar.bounds.left + 0.05f * progressBar.bounds.width();
			float jumpBarEndPos = jumpBarStartPos + 0.9f * progressBar.bounds.width();
			canvas.drawLine(jumpBarStartPos, progressBar.baseline, jumpBarEndPos, progressBar.baseline, paint);

			float currTick = 0;
			// Tick half-height is half the smaller gap around the baseline: lineHeight 20,
			// baseline 50 and bottom 70 give gaps 30 and 20, so currTick is 10.
			if ((progressBar.baseline - progressBar.lineHeight) > (progressBar.bounds.bottom - progressBar.baseline)) {
				currTick = 0.5f * (progressBar.bounds.bottom - progressBar.baseline);
			} else {
				currTick = 0.5f * (progressBar.baseline - progressBar.lineHeight);
			}
			canvas.drawLine(jumpBarStartPos, progressBar.baseline - currTick, jumpBarStartPos, progressBar.baseline + currTick, paint);

			// draw small ticks
			float jumpShortBarWidth = 0.9f * progressBar.bounds.width();
			// With bounds 380 wide the bar is 342 long and steps are 18 apart; step 19 lands on
			// the end tick, which is redrawn over it at full height.
			float tickWidth = jumpShortBarWidth / (float) 19;
			for (int i = 1; i <= 19; i++) {
				float smallTick = 0.5f * currTick;
				if (i % 2 == 0) {
					smallTick = 0.7f * currTick;
				}

				canvas.drawLine(jumpBarStartPos + i * tickWidth, progressBar.baseline - smallTick, jumpBarStartPos + i * tickWidth,
						progressBar.baseline + smallTick, paint);
			}

			canvas.drawLine(jumpBarEndPos, progressBar.baseline - currTick, jumpBarEndPos, progressBar.baseline + currTick, paint);

			float progressPosition = (float) progressBar.position / (float) progressBar.duration;
			// Positions past the end pin the marker to the bar's end. With duration 0, a positive
			// position gives infinity, which is clamped to 1, while a zero position gives NaN,
			// which the int cast turns into 0.
			if (progressPosition > 1) {
				progressPosition = 1;
			}

			int progressLength = (int) (progressPosition * jumpShortBarWidth);

			jumpBarStartPos = progressBar.bounds.left + 0.05f * progressBar.bounds.width();
			if ((progressBar.baseline - progressBar.lineHeight) > (progressBar.bounds.bottom - progressBar.baseline)) {
				currTick = 0.5f * (progressBar.bounds.bottom - progressBar.baseline);
			} else {
				currTick = 0.5f * (progressBar.baseline - progressBar.lineHeight);
			}

			paint.setColor(LolaroidApplication.getContext().getResources().getColor(R.color.timeline_seekbar_color));
			paint.setStrokeWidth(5);
			canvas.drawLine(progressLength + jumpBarStartPos, progressBar.baseline - currTick, progressLength + jumpBarStartPos,
					progressBar.baseline + currTick, paint);

			// The current time, capped at the duration, goes just left of the total with a
			// trailing slash, so the line reads current / total.
			if (progressBar.enabled) {

				paint.setStrokeWidth(1);
				// draw time text
				canvas.drawText(TimeLineProgressBar.formatTime((progressBar.position > progressBar.duration) ? progressBar.duration
						: progressBar.position) + " /", progressBar.bounds.right - 2 * progressBar.barWidth - 5,
						progressBar.lineHeight, paint);
			}
		} catch (Exception e) {
			// skip this frame
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
