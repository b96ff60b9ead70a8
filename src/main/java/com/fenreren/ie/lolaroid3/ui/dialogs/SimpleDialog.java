/*
 * A dialog with an icon, a title and a message but no buttons. The back and search keys are
 * swallowed, so neither of them closes it.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.ui.dialogs.actions.TagMarker;

/**
 * Implementation of simple dialog with a message and an icon.
 *
 */
public final class SimpleDialog extends Dialog {

	private TagMarker listener=null;
	private TextView messageView;
	private DialogContent content;
	private String title;
	private String message;
	private Integer icon;

	/**
	 * Simple dialog with just an icon and a message.
	 * @param context
	 */
	public SimpleDialog (Context context){
		super(context, R.style.dialogStyle);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_dialog);
		
		messageView = (TextView) findViewById(R.id.simpleDialogMessage);
		
		content = new DialogContent();
		content.bindViews((RelativeLayout) findViewById(R.id.dialogContentRootNoBackground));
		// title sits in DialogContent beside the icon, while message goes to its own view.
		content.setContent(icon, title);
		
		if (message != null){
			messageView.setText(message);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean isBackKeyPress = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;

		// Returns true for back and search whether or not listener is set, so super never gets the
		// chance to close the dialog.
		if (isBackKeyPress) {
			if (this.listener != null) {
				TagMarker currentListener = this.listener;
			}

			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void show() {
		// super.show runs onCreate on the first show, so messageView exists here. Rewriting
		// message on every show makes the view reflect the field's current value.
		super.show();
		if (message != null){
			messageView.setText(message);
		}
	}
}
