/*
 * Holds the icon-and-message block shared by the dialogs. bindViews finds its four views under a
 * given root, and setContent then fills them, so bindViews must run first.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.R;

/**
 * Class that represents the content item of a dialog, that displays 
 * an Icon and a message.
 * 
 *
 */
public final class DialogContent extends ViewBinder {
	public RelativeLayout rootLayout;
	public RelativeLayout bodyLayout;
	public ImageView iconView;
	public TextView messageView;
	
	/**
	 * Every lookup is by id inside rootView, and the method returns this instance so a call can be
	 * chained.
	 */
	public ViewBinder bindViews(View rootView) {
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.dialogRootContentLayout);
		bodyLayout = (RelativeLayout) rootView.findViewById(R.id.bodyLayout);
		iconView = (ImageView) rootView.findViewById(R.id.dialogImage);
		messageView = (TextView) rootView.findViewById(R.id.dialogMessage);		
		return this;
	}
	
	/**
	 * Method to set the content of the dialog. If parameter icon or 
	 * message is null, the image/text will not be shown.
	 * @param icon - Icon to display it on the dialog.
	 * @param message - Message to display it on the dialog.
	 */
	public void setContent(Integer icon, String message) {
		// All three views start hidden, so a second call drops anything an earlier call showed.
		// bodyLayout becomes visible if either value is non-null. Example: icon null and message
		// "Saved" shows the body and the text while the icon stays GONE; both null leaves the
		// whole body GONE.
		bodyLayout.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
		
		if (message != null) {
			bodyLayout.setVisibility(View.VISIBLE);			
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
		
		if (icon != null) {
			bodyLayout.setVisibility(View.VISIBLE);			
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(icon);
		}
	}
}
