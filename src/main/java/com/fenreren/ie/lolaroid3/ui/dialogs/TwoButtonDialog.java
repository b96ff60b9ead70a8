/*
 * A two-button dialog. Its chainable setters store an icon, a title, a message and two listeners,
 * and onCreate applies them once on the first build, so they must be set before showing. A button
 * whose listener is null has its layout hidden. Back and search act as a tap on the second button
 * when it has a listener and are swallowed otherwise.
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
public final class TwoButtonDialog extends Dialog {
	
	private TextView titleView;
	private String message, title;
	private TextView firstButton;
	private TextView secondButton;
	private RelativeLayout firstButtonLayout;
	private RelativeLayout secondButtonLayout;
	private View.OnClickListener firstListener;
	private View.OnClickListener secondListener;
	private DialogContent content;
	private Integer icon;
	
	/**
	 * Constructor of TwoButtonDialog. Specifies the style and context.
	 * @param context
	 */
	public TwoButtonDialog(Context context) {
      	super(context, R.style.dialogStyle);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      	super.onCreate(savedInstanceState);
       	setContentView(R.layout.two_button_dialog);
        
        titleView = (TextView)findViewById(R.id.title);
		// By their ids, firstButton binds the right-hand view and secondButton binds the left-hand
		// one.
		firstButton = (TextView) findViewById(R.id.twoButtonRight);
 		secondButton = (TextView) findViewById(R.id.twoButtonLeft);
		firstButtonLayout = (RelativeLayout)findViewById(R.id.rltButton1);
		secondButtonLayout = (RelativeLayout)findViewById(R.id.rltButton2);
		
		content = new DialogContent();
		content.bindViews((RelativeLayout) findViewById(R.id.twoButtonDialogContentRoot));
		// title goes to DialogContent with the icon, and message goes into titleView. With neither
		// an icon nor a title, the content body is hidden.
		content.setContent(this.icon, this.title);

		// A null message keeps the layout's own text in titleView.
		if (this.message != null){
			titleView.setText(this.message);
		}
		
		// Visibility is set in both branches. For example, if only setSecondListener was called,
		// only the left-hand button layout shows.
		if (this.firstListener != null){
			firstButtonLayout.setVisibility(View.VISIBLE);
			firstButton.setOnClickListener(this.firstListener);
		}else{
			firstButtonLayout.setVisibility(View.GONE);
		}
		if (this.secondListener != null){
			secondButtonLayout.setVisibility(View.VISIBLE);
			secondButton.setOnClickListener(this.secondListener);
		}else{
			secondButtonLayout.setVisibility(View.GONE);
		}
    }
    
    /**
     * Set the icon to the dialog.
     * @param icon
     * 			- Integer
     * @return
     * 		TwoButtonDialog
     */
    public TwoButtonDialog setIcon(int icon) {
		// The int is boxed into the Integer field, so once this setter is called the icon is never
		// null.
		this.icon=icon;
		return this;
	}
    
    /**
     * Set the first button click listener of the dialog.
     * @param listener
     * 				- Click listener.
     * @return
     * 		TwoButtonDialog
     */
	public TwoButtonDialog setFirstListener(View.OnClickListener listener) {
		this.firstListener = listener;
		return this;
	}
	
    /**
     * Set the title to the dialog.
     * @param title
     * 			- title to set.
     * @return
     * 		TwoButtonDialog 
     */
    public TwoButtonDialog setTitle(String title) {
		this.title=title;
		return this;
	}
    
	/**
	 * Set the second button click listener of the dialog.
	 * @param listener
	 * 				- Click listener.
	 * @return
	 * 		TwoButtonDialog
	 */
	public TwoButtonDialog setSecondListener(View.OnClickListener listener) {
		this.secondListener = listener;
		return this;
	}
	
	/**
	 * Set the dialog message to be shown by the dialog.
	 * @param message
	 * 			-Message to set.
	 * @return
	 * 		TwoButtonDialog
	 */
	public TwoButtonDialog setMessage(String message) {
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
                // Runs secondListener on the left-hand button as a tap would, then returns false
                // to report the key as not handled. With no listener it returns true and the
                // dialog stays open.
                this.secondButton.performClick();
                return false;
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

}
