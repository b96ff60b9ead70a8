/*
 * An input dialog. Its setters store a title, a message, an icon, starting text and two listeners,
 * and onCreate applies them on the first build. onCreate also selects the starting text and asks
 * for the soft keyboard after a short delay through ShowKeyboardTask. getInputText reads the
 * field's live text, and dismiss hides the keyboard before closing. Back and search act as a tap
 * on cancel when it has a listener.
 */
package com.fenreren.ie.lolaroid3.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;

/**
 * Class that represents an input dialog with a title and an EditText field to write something in it, 
 * if necessary just insert a text in the EditText or just leave it empty.
 * 
 *
 */
public final class InputDialog extends Dialog {

	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;
	private TextView confirmButton;
	private TextView cancelButton;
	private DialogContent content;
	private String message;
	private String title;
	private Integer icon;
	private String inputText;
	private TextView titleView;
	/**
	 * Package-private so that ShowKeyboardTask can hand it to the input method manager.
	 */
	EditText inputField;	
	
	/**
	 * Method of the class that makes a confirmListener.
	 * @param listener
	 * 			- Represents the listener to listen the accept button click in the dialog.
	 * @return
	 * 		InputDialog with the accept button listener. If you want to retrieve the text
	 * 		written in the dialog, capture it in the button's click listener by calling
	 * 		getInputText().
	 */
	public InputDialog setConfirmListener(View.OnClickListener listener)
	{
		this.confirmListener = listener;
		return this;
	}
	
	/**
	 * Method of the class that sets the title of the dialog. 
	 * @param message
	 * 			- Specifies the text to set on the title.
	 * @return
	 * 		InputDialog
	 */
	public InputDialog setTitle(String message)
	{
		this.title = message;
		return this;
	}
	
	/**
	 * Method of the class to set the set cancel button's listener.
	 * @param listener
	 * 			- View.OnClickListener
	 * @return
	 * 		InputDialog
	 */
	public InputDialog setCancelListener(View.OnClickListener listener)
	{
		this.cancelListener = listener;
		return this;
	}
	
	/**
	 * Method of the class that sets the message shown in the dialog's text view. 
	 * @param message
	 * 			- 	String of text to show.
	 * @return
	 * 		InputDialog
	 */
	public InputDialog setMessage(String message)
	{
		this.message = message;
		return this;
	}
	
	/**
	 * Method to set some text as input in the dialog.
	 * @param text
	 * 			String of text to set in Input field box.
	 * @return
	 * 		InputDialog
	 */
	public InputDialog setInputText(String text)
	{
		this.inputText  = text;
		return this;
	}
	
	/**
	 * Method of the class that returns the text retrieved from the dialog's edition text.
	 * @return
	 * 		String 
	 */
	public String getInputText()
	{
		String retorno = null;
		// Returns null until onCreate has bound the field, that is, before the first show; after
		// that it returns the current text, which may be empty.
		if (inputField!=null) {
			retorno = inputField.getText().toString();			
		}
		return retorno;
	}
	
	/**
	 * Closing keyboard after pressing dismiss the dialog.
	 */
	@Override
	public void dismiss()
	{
	     InputMethodManager imm = (InputMethodManager) LolaroidApplication.getContext()
	     .getSystemService(Context.INPUT_METHOD_SERVICE);
	     // The keyboard is hidden through the input field's window token, so this expects onCreate
	     // to have run.
	     imm.hideSoftInputFromWindow(inputField.getWindowToken(),0);
	     super.dismiss();
	}
	
	/**
	 * Contructor of the Class. Specifies context.
	 * @param context
	 */
	public InputDialog(Context context)  {
		super(context, R.style.dialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_dialog);
		
		confirmButton = (TextView) findViewById(R.id.buttonConfirm);
		cancelButton = (TextView) findViewById(R.id.buttonCancel);
		
		titleView = (TextView) findViewById(R.id.textView1);
		inputField = (EditText) findViewById(R.id.inputDialogEditText);
				
		content = new DialogContent();
		content.bindViews((RelativeLayout) findViewById(R.id.inputDialogContentRoot));
		// The string from setTitle goes into DialogContent beside the icon, while the string from
		// setMessage goes into titleView.
		content.setContent(icon, title);
		titleView.setText(message);
		inputField.setText(inputText);
		// The first call puts the cursor at the end and the second selects the whole text, so
		// typing replaces it. With "abc" the selection runs from 0 to 3.
		inputField.setSelection(inputField.length());
		inputField.setSelection(0,inputField.length());
		inputField.requestFocus();
		
		// The 300 ms delay lets the window appear before the keyboard is requested. postDelayed
		// runs the TimerTask as a Runnable on the UI thread.
		inputField.postDelayed(new ShowKeyboardTask(this), 300);
		if (confirmListener!=null)
		{
			confirmButton.setOnClickListener(confirmListener);
		}

		if (cancelListener!=null)
		{
			cancelButton.setOnClickListener(cancelListener);
		}

	}
	
	/**
	 * Method to manage the key up event of the back and search keys.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean isBackKeyPress = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;

		if (isBackKeyPress) {
			// delegate to the cancel button when it has a listener
			if (this.cancelListener != null) {
				// cancelButton's listener runs as a tap would, and false then reports the key as
				// not handled. With no listener the key is consumed and super never closes the
				// dialog.
				this.cancelButton.performClick();
				return false;
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
}
