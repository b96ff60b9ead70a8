/*
 * A menu-style dialog with a title, an icon-and-message block, up to four option rows and a last
 * button. onCreate reads the stored listeners: a row with a listener gets it as its click handler,
 * and a row without one is hidden. Hiding the second, third or fourth row also hides the divider
 * tied to it. Back and search act as a tap on the last button when backListener is set.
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
 * Class that represents a dialog with up to four option buttons and a last option button.
 * 
 *
 */
public final class ThreeButtonDialog extends Dialog {
	/**
	 * View fields stay null until onCreate binds them, and the listeners stay null unless they are
	 * assigned before onCreate runs.
	 */
	private DialogContent content = null;
	private TextView titleView = null;
	private String message = null;
	private String title = null;
	private Integer icon = null;
	private RelativeLayout firstButtonLayout = null;
	private RelativeLayout secondButtonLayout = null;
	private RelativeLayout thirdButtonLayout = null;
	private RelativeLayout fourthButtonLayout = null;
	private TextView lastButton;
	private View.OnClickListener firstListener = null;
	private View.OnClickListener secondListener = null;
	private View.OnClickListener thirdListener = null;
	private View.OnClickListener fourthListener = null;
	private View.OnClickListener backListener = null;
    private View firstDivider = null;
    private View secondDivider = null;
    private View thirdDivider = null;
	
	/**
	 * Constructor of ThreeButtonDialog. Specifies the style and context.
	 * @param context
	 */
	public ThreeButtonDialog(Context context) {
		super(context, R.style.dialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_button_dialog);
		titleView = (TextView) findViewById(R.id.three_button_dialog_title);
		content = new DialogContent();
		content.bindViews((RelativeLayout) findViewById(R.id.threeButtonDialogContentRoot));
		// Here message, not title, goes into DialogContent with the icon, and title fills
		// titleView.
		content.setContent(icon, message);
		
		if (this.title!=null){
		titleView.setText(title);

		}
		lastButton = (TextView) findViewById(R.id.three_button_rlt_last_option);
		
		firstButtonLayout = (RelativeLayout) findViewById(R.id.three_button_rlt_button_1);
		secondButtonLayout = (RelativeLayout) findViewById(R.id.three_button_rlt_button_2);
		thirdButtonLayout = (RelativeLayout) findViewById(R.id.three_button_rlt_button_3);
		fourthButtonLayout = (RelativeLayout) findViewById(R.id.three_button_rlt_button_4);
		
		firstDivider = findViewById(R.id.firstDivider);
		secondDivider = findViewById(R.id.secondDivider);
		thirdDivider = findViewById(R.id.thirdDivider);
		
		if (this.firstListener != null){
			// Listeners are attached to the whole row layouts, so a tap anywhere on a row fires
			// them.
			firstButtonLayout.setOnClickListener(this.firstListener);
		}else{
			firstButtonLayout.setVisibility(View.GONE);
		}
		if (this.secondListener != null){
			secondButtonLayout.setOnClickListener(this.secondListener);
		}else{
			// Each divider is tied to the row after it: firstDivider goes with row 2,
			// secondDivider with row 3 and thirdDivider with row 4. With listeners only for rows 1
			// and 2, rows 3 and 4 and the second and third dividers are GONE, leaving firstDivider
			// between the two rows.
			secondButtonLayout.setVisibility(View.GONE);
			firstDivider.setVisibility(View.GONE);
		}
		if (this.thirdListener != null){
			thirdButtonLayout.setOnClickListener(this.thirdListener);
		}else{
			thirdButtonLayout.setVisibility(View.GONE);
			secondDivider.setVisibility(View.GONE);
		}
		if (this.fourthListener != null){
			fourthButtonLayout.setOnClickListener(this.fourthListener);
		}else{
			fourthButtonLayout.setVisibility(View.GONE);
			thirdDivider.setVisibility(View.GONE);
		}

		// Without backListener the last button stays visible but has no handler.
		if (this.backListener != null){
			lastButton.setOnClickListener(this.backListener);
		}
	}

	/**
	 * Handles the up event of the back and search keys. If listener is null
	 * it will do nothing.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean isBackKeyPress = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;

		if (isBackKeyPress) {
			// delegate to the last button when it has a listener
			if (this.backListener != null) {
				// After the click, false reports the key as not handled; with no backListener the
				// key is consumed and the dialog stays open.
				this.lastButton.performClick();
				return false;
			}

			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
}
