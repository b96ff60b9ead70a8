/*
 * A dialog with a title and a progress bar that neither back nor search can close. onCreate binds
 * the views, onStart reapplies the title and icon each time the dialog starts, show resets the bar
 * to zero, and setProgress moves it. setProgress needs progressBar bound, so the dialog must have
 * been shown at least once.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;

/**
 * Dialog with a transition progress bar and a message. 
 *
 */
@SuppressLint("HandlerLeak") 
public final class ProgressBarDialog extends Dialog {

	private TextView titleView;
	private String title;
	private DialogContent content;
	private Integer icon;
	private ProgressBar progressBar;

   	/**
	 * Creates an ProgressBarDialog with the use of a theme.
	 * 
	 * @param context
	 * 		Context used by the ProgressBarDialog.
	 */
	public ProgressBarDialog(Context context) {
		super(context, R.style.dialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.progress_bar_dialog);

		// binding titles views
		titleView = (TextView) findViewById(R.id.progressBarTitle);
		progressBar = (ProgressBar) findViewById(R.id.progressBar); 
		
		// binding views
		content = new DialogContent();
		content.bindViews((RelativeLayout) findViewById(R.id.dialogContentRootNoIcon));
		content.setContent(icon, title);
	}

	/**
	 * Handles the up event to disable the back and search keys.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isBackKeyPress = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
		if (isBackKeyPress) {
			// Back and search are consumed without reaching super, so neither key closes this
			// dialog.
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
	
    /**
     * Refreshes the content of the dialog each time it starts.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	DebugLog.logDebugWithTag("ProgressBarDialog", "onStart New Title: " + title);
    	// content is created in onCreate, which runs before the first onStart, so it is set by
    	// this point.
    	content.setContent(icon, title);
    }
    

    @Override
    protected void onStop() {
    	super.onStop();
    	DebugLog.logDebugWithTag("ProgressBarDialog", "onStopNew Title: " + title);
    }

    @Override
    public void show() {
    	super.show();
    	// super.show runs onCreate on the first show, so progressBar is bound by this line, and
    	// every show restarts the bar at 0.
    	progressBar.setProgress(0);
    }

    /**
     * Shows the percentage done; until it is first called the bar only tells that work goes on.
     */
    public void setProgress(int progress) {
    	// Leaving indeterminate mode is what lets the value display; for example, setProgress(40)
    	// shows 40 against the bar's max.
    	progressBar.setIndeterminate(false);
    	progressBar.setProgress(progress);
    }
}
