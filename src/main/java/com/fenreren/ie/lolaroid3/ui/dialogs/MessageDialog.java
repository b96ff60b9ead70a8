/*
 * A message dialog with a title, subtitle, body text, an optional check view and up to two
 * buttons. Its chainable setters only store values. onCreate applies them once and hides each
 * button's layout when that button's listener is null, so everything must be configured before the
 * first show. Back and search trigger the second button when it has a listener.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.R;

/**
 * Simple dialog with two buttons
 *
 */
public final class MessageDialog extends Dialog {
	
	private TextView messageView, subtitleView, checkView;
	private String subtitle, message, title;
	private boolean showCheck;
	private TextView firstButton;
	private TextView secondButton;
	private RelativeLayout firstButtonLayout;
	private RelativeLayout secondButtonLayout;
	private View.OnClickListener firstListener;
	private View.OnClickListener secondListener;
	private DialogContent content;
	private Integer icon;

	
	/**
	 * Constructor of MessageDialog. Specifies the style and context.
	 * @param context
	 */
	public MessageDialog(Context context){
		super(context, R.style.dialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_dialog);

		subtitleView = (TextView) findViewById(R.id.sliderDialogSubtitle);		
		messageView = (TextView) findViewById(R.id.sliderDialogMessage);
		checkView = (TextView) findViewById(R.id.sliderDialogCheck);
		firstButton = (TextView) findViewById(R.id.pressDialogLeftButton);
 		secondButton = (TextView) findViewById(R.id.pressDialogRightButton);
		firstButtonLayout = (RelativeLayout)findViewById(R.id.pressDialogLeftButtonLayout);
		secondButtonLayout = (RelativeLayout)findViewById(R.id.pressDialogRightButtonLayout);
		
		content = new DialogContent();
		content.bindViews((RelativeLayout) findViewById(R.id.messageDialogContentRoot));
		// title goes into DialogContent next to icon; with neither of them set, the whole content
		// body is hidden.
		content.setContent(icon, title);
		
		// A null message or subtitle keeps the layout's own text rather than clearing it.
		if(message!=null){
			messageView.setText(message);
		}
		
		if(subtitle!=null){
			subtitleView.setText(subtitle);
		}
		
		// showCheck defaults to false, so the check view stays GONE unless setShowCheck(true) was
		// called.
		checkView.setVisibility((showCheck)? View.VISIBLE : View.GONE );
		
		// Visibility is set in both branches, so the layout's default does not matter. For
		// example, with only a second listener, only the right-hand button layout shows, since
		// secondButton is pressDialogRightButton.
		if(firstListener!=null){
			firstButtonLayout.setVisibility(View.VISIBLE);
			firstButton.setOnClickListener(firstListener);
		}else{
			firstButtonLayout.setVisibility(View.GONE);
		}
		if(secondListener!=null){
			secondButtonLayout.setVisibility(View.VISIBLE);
			secondButton.setOnClickListener(secondListener);
		}else{
			secondButtonLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Set the default information icon to the dialog.
	 * @return
	 * 		MessageDialog 
	 */
    public MessageDialog setDefaultIcon() {
		// Replaces any earlier icon with the information drawable; the value is read in onCreate.
		this.icon=R.drawable.information_ic;
		return this;
	}
    
	/**
	 * Set the first button click listener of the dialog.
	 * @param listener
	 * 				- Click listener.
	 * @return
	 * 		MessageDialog
	 */
	public MessageDialog setFirstListener(View.OnClickListener listener) {
		this.firstListener = listener;
		return this;
	}
	
    /**
     * Set the title to the dialog.
     * @param title
     * 			- title to set.
     * @return
     * 		MessageDialog
     */
    public MessageDialog setTitle(String title) {
		this.title=title;
		return this;
	}
    
    /**
     * Set whether the check view of the dialog is visible.
     * @param showCheck
     * 			- boolean to set.
     * @return
     * 		MessageDialog
     */
    public MessageDialog setShowCheck(boolean showCheck) {
		this.showCheck=showCheck;
		return this;
	}
    
	/**
	 * Set the second button click listener of the dialog.
	 * @param listener
	 * 				- Click listener.
	 * @return
	 * 		MessageDialog
	 */
	public MessageDialog setSecondListener(View.OnClickListener listener) {
		this.secondListener = listener;
		return this;
	}
	
	/**
	 * Set the subtitle of the dialog.
	 * @param subtitle
	 * 			- String
	 * @return
	 * 		MessageDialog
	 */
	public MessageDialog setSubtitle(String subtitle) {
		this.subtitle=subtitle;
		return this;
	}
    
	/**
	 * Set the dialog message to be shown by the dialog.
	 * @param message
	 * 			-Message to set.
	 * @return
	 * 		MessageDialog
	 */
	public MessageDialog setMessage(String message) {
		this.message = message;
		return this;
	}
	
    /**
     * Handles the up event of the back and search keys. If listener is null
     * it will do nothing.
     * @param keyCode
     * @param event
     * @return boolean
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean isBackKeyPress = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;

        if (isBackKeyPress) {
            // delegate to the second button when it has a listener
            if (this.secondListener != null) {
                // Runs secondListener as if the right button were tapped, then false reports the
                // key as not handled. Without a listener the key is consumed and the dialog stays
                // open.
                this.secondButton.performClick();
                return false;
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }


}
