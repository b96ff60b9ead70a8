/*
 * Palette of five ring colors, each resolved to a color int through the resources of the context
 * that LolaroidApplication.getContext returns.
 */
package com.fenreren.ie.lolaroid3.ui;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;

public enum ProgressColor {

	RED,
	BLUE,
	YELLOW,
	GREEN,
	Pink;
	
	public final int toColor() {
		
		int color = 0;
		
		// Every constant has its own color resource, and the default branch uses the blue one,
		// like BLUE; the lookup runs again on each call.
		switch(this) {
			case RED:
				color = LolaroidApplication.getContext().getResources().getColor(R.color.timeline_progress_red);
				break;
			case BLUE:
				color = LolaroidApplication.getContext().getResources().getColor(R.color.timeline_progress_blue);
				break;
			case YELLOW:
				color = LolaroidApplication.getContext().getResources().getColor(R.color.timeline_progress_yellow);
				break;
			case GREEN:
				color = LolaroidApplication.getContext().getResources().getColor(R.color.timeline_progress_green);
				break;
			case Pink:	
				color = LolaroidApplication.getContext().getResources().getColor(R.color.timeline_progress_pink);
				break;
			default:
				color = LolaroidApplication.getContext().getResources().getColor(R.color.timeline_progress_blue);
				break;
		}
		
		return color;
	}
}
