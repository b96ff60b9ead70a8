/*
 * Shows a phone-number registration form built in code: a title bar, rows for account, password
 * and verification code with a send-code button, a hint line and a submit button. Each row is a
 * RelativeLayout with a fixed numeric ID, and the rows chain downward through BELOW rules on those
 * IDs. Focus, send-code and submit handling live in listener objects that receive this activity
 * and use its package-private fields and restartTimer. A java.util.Timer drives CountdownTask once
 * per second: onCreate creates the timer, restartTimer replaces it, and onDestroy cancels it.
 */
package com.meltavex.service.login;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.meltavex.service.login.utils.DrawableLoader;

import java.util.Timer;

public class RegisterPageActivity extends Activity {
	/**
	 * The root and the four row containers; each row gets a fixed ID that later rows and the
	 * submit button anchor to.
	 */
	protected RelativeLayout rootLayout, titleLayout, accountLayout, passwordLayout, codeLayout;

	Button sendCodeButton;
	EditText codeEdit, passwordEdit, accountEdit;
	private float density;
	private DrawableLoader drawableLoader;

	private CodeFocusListener codeFocusListener;
	boolean sendingCode;

	public Handler countdownHandler = new CountdownHandler(this);
	private CountdownTask countdownTask;
	Timer timer;
	/**
	 * Starting countdown value; restartTimer leaves it unchanged.
	 */
	int countdown = 31;

	/**
	 * Replaces the timer with a new one and schedules a new CountdownTask to run first after 1000
	 * ms and then every 1000 ms. purge only clears cancelled tasks from the old timer's queue; the
	 * old Timer itself is not cancelled here. A new CountdownTask is created each time because a
	 * TimerTask that has already been scheduled cannot be scheduled again. The method needs timer
	 * to be non-null, so it only works between onCreate and onDestroy.
	 */
	void restartTimer() {
		timer.purge();
		timer = new Timer();
		countdownTask = new CountdownTask(this);
		timer.schedule(countdownTask,1000,1000);
	}

	/**
	 * Requests the no-title window before any content view is inflated, as Android requires, and
	 * creates the loader, timer and density before any view uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootLayout = new RelativeLayout(this);
		setContentView(rootLayout);
		drawableLoader = new DrawableLoader(this);
		sendingCode = false;
		timer=new Timer();	
		density = this.getResources().getDisplayMetrics().density;

		Drawable bg = drawableLoader.loadDrawable("bg");
		rootLayout.setBackgroundDrawable(bg);

		titleLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams actionBarLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) (48 * density));
		NinePatchDrawable actionBarBg = drawableLoader
				.loadNinePatch("action_bar_bg.9.png");
		titleLayout.setBackgroundDrawable(actionBarBg);
		// 11111111 names the title bar; both the account row and the submit button refer to this
		// ID.
		titleLayout.setId(11111111);

		LayoutParams titleLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The ID passed with a boolean rule such as CENTER_IN_PARENT only has to be nonzero,
		// because RelativeLayout reads any nonzero value as true. The same holds for the
		// ALIGN_PARENT and CENTER rules below that pass row IDs.
		titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 11111111);
		TextView actionBarTitleTextView = new TextView(this);
		actionBarTitleTextView.setText("快速注册");
		actionBarTitleTextView.setTextColor(Color.WHITE);
		actionBarTitleTextView.setTextSize(13 * density);
		titleLayout.addView(actionBarTitleTextView, titleLayoutParams);

		// 帐号
		accountLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams emailLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (36 * density));
		// Rows chain downward: account below the title, password below account, and code below
		// password, each with a 20 dp gap.
		emailLayoutParams.addRule(RelativeLayout.BELOW, 11111111);
		emailLayoutParams.topMargin = (int) (20 * density);
		accountLayout.setId(11111112);

		RelativeLayout.LayoutParams registerEmailTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		registerEmailTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 11111112);
		registerEmailTextParams.addRule(RelativeLayout.CENTER_VERTICAL, 11111112);
		registerEmailTextParams.leftMargin = (int) (20 * density);

		TextView registerEmailTextView = new TextView(this);
		registerEmailTextView.setText("帐    号：");
		registerEmailTextView.setTextColor(Color.BLACK);
		registerEmailTextView.setId(222222);
		registerEmailTextView.setTextSize(11 * density);
		accountLayout.addView(registerEmailTextView, registerEmailTextParams);

		RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (36 * density));
		// ALIGN_PARENT_RIGHT together with RIGHT_OF the label (222222) stretches the field from
		// just right of the label to 20 dp short of the row's right edge.
		inputLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 11111113);
		inputLayoutParams.addRule(RelativeLayout.RIGHT_OF, 222222);
		inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 11111112);
		inputLayoutParams.rightMargin = (int) (20 * density);
		inputLayoutParams.leftMargin = (int) (3 * density);

		accountEdit = new EditText(this);
		accountEdit.setHint("请输入11位手机号");
		StateListDrawable edittextSLD = drawableLoader
				.loadStateList("textfield");
		accountEdit.setBackgroundDrawable(edittextSLD);
		accountEdit.setPadding((int) (15 * density),
				(int) (5 * density), (int) (10 * density), (int) (5 * density));
		accountEdit.setTextSize(10 * density);
		// 0x3 is the Android phone input class, so a numeric keypad is shown for the 11-digit
		// number.
		accountEdit.setInputType(0x00000003);
		accountLayout.addView(accountEdit, inputLayoutParams);

		//密码
		passwordLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams passwordLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int) (36 * density));
		passwordLayoutParams.addRule( RelativeLayout.BELOW, 11111112);
		passwordLayoutParams.topMargin = (int) (20 * density);
		passwordLayout.setId(11111113);

		RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		passwordParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 11111113);
		passwordParams.addRule(RelativeLayout.CENTER_VERTICAL, 11111113);
		passwordParams.leftMargin = (int) (20 * density);

		TextView passwordTextView = new TextView(this);
		passwordTextView.setText("密    码：");
		passwordTextView.setTextColor(Color.BLACK);
		passwordTextView.setId(222223);
		passwordTextView.setTextSize(11 * density);
		passwordLayout.addView(passwordTextView, passwordParams);

		RelativeLayout.LayoutParams passwordTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (36 * density));
		passwordTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 11111113);
		passwordTextParams.addRule(RelativeLayout.RIGHT_OF, 222223);
		passwordTextParams.addRule(RelativeLayout.CENTER_VERTICAL, 11111113);
		passwordTextParams.rightMargin = (int) (20 * density);
		passwordTextParams.leftMargin = (int) (3 * density);

		passwordEdit = new EditText(this);
		passwordEdit.setHint("请输入6-10位密码");
		passwordEdit.setTextSize(10 * density);
		StateListDrawable editSLD = drawableLoader
		.loadStateList("textfield");
	passwordEdit.setBackgroundDrawable(editSLD);
		passwordEdit.setPadding((int) (15 * density),
				(int) (5 * density), (int) (10 * density), (int) (5 * density));
		// 0x81 is the Android text input class combined with the password variation, so the
		// password is masked.
		passwordEdit.setInputType(0x00000081);
		// These widths are pixel sizes (6 dp and 20 dp scaled by density), not limits on how many
		// characters can be typed.
		passwordEdit.setMinimumWidth((int) (6 * density));
		passwordEdit.setMaxWidth((int) (20 * density));
		passwordLayout.addView(passwordEdit, passwordTextParams);

		//验证码
		codeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams codeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (36 * density));
		codeLayoutParams.addRule(RelativeLayout.BELOW, 11111113);
		codeLayoutParams.topMargin = (int) (20 * density);
		codeLayout.setId(11111114);

		RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		codeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 11111114);
		codeParams.addRule(RelativeLayout.CENTER_VERTICAL, 11111114);
		codeParams.leftMargin = (int) (20 * density);

		TextView mCodeTextView = new TextView(this);
		mCodeTextView.setText("验证码：");
		mCodeTextView.setTextColor(Color.BLACK);
		mCodeTextView.setId(222224);
		mCodeTextView.setTextSize(11 * density);
		codeLayout.addView(mCodeTextView, codeParams);

		// The send-code button has a fixed 100 dp width and sits 20 dp from the row's right edge.
		RelativeLayout.LayoutParams getCodeLayoutParams = new RelativeLayout.LayoutParams(
				(int) (100 * density), (int) (36 * density));
		getCodeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 11111114);
		getCodeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 11111114);
		getCodeLayoutParams.rightMargin = (int) (20 * density);

		sendCodeButton = new Button(this);
		sendCodeButton.setText("获取验证码");
		sendCodeButton.setTextColor(Color.parseColor("#30B3E1"));
		StateListDrawable whiteSLD = drawableLoader
				.loadStateList("btn_default_white");
		sendCodeButton.setBackgroundDrawable(whiteSLD);
		sendCodeButton.setId(222225);
		codeLayout.addView(sendCodeButton, getCodeLayoutParams);

		// RIGHT_OF the label (222224) and LEFT_OF the button (222225) make the code field fill
		// exactly the space between them, with 3 dp on each side.
		RelativeLayout.LayoutParams mCodeInputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (36 * density));
		mCodeInputParams.addRule(RelativeLayout.CENTER_VERTICAL, 11111114);
		mCodeInputParams.addRule(RelativeLayout.RIGHT_OF, 222224);
		mCodeInputParams.addRule(RelativeLayout.LEFT_OF, 222225);
		mCodeInputParams.rightMargin = (int) (3 * density);
		mCodeInputParams.leftMargin = (int) (3 * density);

		codeEdit = new EditText(this);
		codeEdit.setHint("验证码");
		codeEdit.setTextSize(10 * density);
		StateListDrawable editSLD1 = drawableLoader
		.loadStateList("textfield");
	codeEdit.setBackgroundDrawable(editSLD1);
		codeEdit.setPadding((int) (15 * density),
				(int) (5 * density), (int) (10 * density), (int) (5 * density));
		codeLayout.addView(codeEdit, mCodeInputParams);

		//提示
		RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The tip is indented 85 dp and sits 12 dp below the code row. It gets ID 11111115 so the
		// submit button can be placed below it.
		tipLayoutParams.addRule(RelativeLayout.BELOW, 11111114);
		tipLayoutParams.leftMargin = (int) (85 * density);
		tipLayoutParams.topMargin = (int) (12 * density);
		tipLayoutParams.rightMargin = (int) (20 * density);

		TextView mTipTextView = new TextView(this);
		mTipTextView.setText("验证码将会以短信的形式发到你的注册手机上。");
		mTipTextView.setTextColor(Color.parseColor("#777777"));
		mTipTextView.setId(11111115);

		// 注册按钮
		RelativeLayout.LayoutParams registerBtnLayoutParams = new RelativeLayout.LayoutParams(
				(int) (222 * density), (int) (43 * density));
		// The value 11111111 here only serves as a nonzero flag; the button is centered
		// horizontally and sits 20 dp below the tip.
		registerBtnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				11111111);
		registerBtnLayoutParams.addRule(RelativeLayout.BELOW, 11111115);
		registerBtnLayoutParams.leftMargin = (int) (50 * density);
		registerBtnLayoutParams.rightMargin = (int) (50 * density);
		registerBtnLayoutParams.topMargin = (int) (20 * density);

		Button registerBtn = new Button(this);
		registerBtn.setText("注册");
		registerBtn.setTextColor(Color.WHITE);
		registerBtn.setTextSize(11 * density);
		registerBtn.setPadding((int) (5 * density), (int) (5 * density),
				(int) (5 * density), (int) (5 * density));
		StateListDrawable greenSLD = drawableLoader
				.loadStateList("btn_default_green");
		registerBtn.setBackgroundDrawable(greenSLD);
		// All children are added after their rules are set. RelativeLayout resolves BELOW,
		// RIGHT_OF and LEFT_OF by ID among siblings, so each anchor ID must belong to a view in
		// the same layout.
		rootLayout.addView(titleLayout, actionBarLayoutParams);
		rootLayout.addView(accountLayout, emailLayoutParams);
		rootLayout.addView(passwordLayout, passwordLayoutParams);
		rootLayout.addView(codeLayout, codeLayoutParams);
		rootLayout.addView(mTipTextView, tipLayoutParams);
		rootLayout.addView(registerBtn, registerBtnLayoutParams);

		// A single focus listener instance is shared by all three input fields.
		codeFocusListener = new CodeFocusListener(this);
		accountEdit.setOnFocusChangeListener(codeFocusListener);
		passwordEdit.setOnFocusChangeListener(codeFocusListener);
		codeEdit.setOnFocusChangeListener(codeFocusListener);
		registerBtn
				.setOnClickListener(new Register_SubmitClickListener(this));
		sendCodeButton.setOnClickListener(new Register_SendCodeClickListener(this));
	}
	/**
	 * Releases loaded images and stops the countdown. timer.cancel has to run before timer is set
	 * to null, and cancel discards the scheduled CountdownTask, although a run already in progress
	 * still finishes. System.gc is only a request to the runtime.
	 */
	@Override
	protected void onDestroy() {
		drawableLoader.release();
		drawableLoader = null;
		countdownHandler = null;
		countdownTask=null;
		timer.cancel();
		timer=null;
		codeFocusListener=null;
	super.onDestroy();
	try {
		System.gc();
	}catch (Exception e) {
		e.printStackTrace();
	}
	}
}
