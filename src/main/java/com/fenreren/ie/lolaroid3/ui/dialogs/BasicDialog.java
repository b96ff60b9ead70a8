/*
 * A themed message dialog. Its setters store a message, an icon, two background colours and two
 * button listeners in fields. onCreate reads those fields once, when the dialog is first built, so
 * they must be set before the first show. The icon and message go through DialogContent, which
 * hides whichever of them is null. The back and search keys are routed to the negative button when
 * it has a listener; otherwise they are swallowed.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;

/**
 * Dialog to show a message to the user.
 */
public final class BasicDialog extends Dialog {
	
	/**
	 * Root of the inflated layout; it is used only to apply rootBackground.
	 */
	private RelativeLayout backgroundLayout;
	private String message;
	private DialogContent content;
	private Integer icon;
	private Integer contentBackground;
	private Integer rootBackground;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;
	private TextView positiveButton;
	private TextView negativeButton;
	private EditText firstInput;
	private EditText secondInput;

	public BasicDialog(Context context) {
		super(context, R.style.dialogStyle);
	}

	/**
	 * Sets the message and the icon shown in the content.
	 */
	public BasicDialog setMessage(String message, Integer icon) {
		this.message = message;
		this.icon = icon;
		return this;
	}

	/**
	 * Sets the background colours of the content and of the whole dialog; null keeps the layout's.
	 */
	public BasicDialog setBackgrounds(Integer contentBackground, Integer rootBackground) {
		this.contentBackground = contentBackground;
		this.rootBackground = rootBackground;
		return this;
	}

	/**
	 * Sets the click listeners of the positive (right) and negative (left) buttons.
	 */
	public BasicDialog setListeners(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.basic_dialog);

		backgroundLayout = (RelativeLayout) findViewById(R.id.dialogRootLayout);

		// binding titles views
		positiveButton = (TextView) findViewById(R.id.buttonRight);
		// The positive label is always replaced with the done string from the application context,
		// whatever text the layout holds.
		positiveButton.setText(LolaroidApplication.getContext().getString(R.string.done));
		negativeButton = (TextView) findViewById(R.id.buttonLeft);
		firstInput = (EditText) findViewById(R.id.editText1);
		secondInput = (EditText) findViewById(R.id.editText2);
		
		// binding views
		content = new DialogContent();
		// DialogContent finds its views inside this container, so their ids must live under
		// dialogContentRoot.
		content.bindViews((RelativeLayout) findViewById(R.id.dialogContentRoot));
		content.setContent(icon, message);
		
		// Colours are applied as ARGB ints through setBackgroundColor; a null value leaves the
		// layout's own background in place.
		if (contentBackground != null) {
			content.rootLayout.setBackgroundColor(contentBackground);
		}
		
		if (rootBackground != null) {
			backgroundLayout.setBackgroundColor(rootBackground);
		}
		
		// A button without a listener stays on screen but does nothing when tapped.
		if (positiveListener != null) {
			positiveButton.setOnClickListener(positiveListener);
		}

		if (negativeListener != null) {
			negativeButton.setOnClickListener(negativeListener);
		}

	}

	/**
	 * Handles the up event to handle the back and search keys. If listener is null it will
	 * do nothing.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// When negativeListener is set, performClick runs it as a tap would, and false then
		// reports the key as not handled. Otherwise true consumes the key without calling super,
		// where the base Dialog turns a back release into closing.
		boolean isBackKeyPress = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;

		if (isBackKeyPress) {
			// delegate to the negative button when it has a listener
			if (negativeListener != null) {
				this.negativeButton.performClick();
				return false;
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

}
