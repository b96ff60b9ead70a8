/*
 * Builds an account login screen entirely in code and loads the remembered accounts into it.
 * onCreate creates a DrawableLoader and has buildLayout assemble the title bar, the account field
 * with its icon and hidden dropdown, the password field with its icon, and the register and login
 * buttons. It then reads the stored account JSON strings from the "my" preferences into the
 * accounts array and accountList, and records the default uid in CurrentUser. Click, focus and
 * account listeners each receive this activity and work on its package-private fields.
 * saveAccountInfo writes one account's JSON, with its password encoded, to a private file, and
 * onDestroy releases the loader and the dialog.
 */
package com.meltavex.service.login;

import android.accounts.AccountAuthenticatorActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltavex.service.login.security.PasswordCodec;
import com.meltavex.service.login.utils.CurrentUser;
import com.meltavex.service.login.utils.DrawableLoader;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AccountAuthenticatorActivity {
	RelativeLayout loginLayout;
	float density;
	DrawableLoader drawableLoader;
	/**
	 * Counter for view IDs: each created view takes the current value and then increments it, so
	 * IDs start at 10000 and stay distinct within this activity, which RelativeLayout rules such
	 * as BELOW need in order to find their anchor.
	 */
	int nextId = 10000;

	ProgressDialog progressDialog;
	private LinearLayout rootLayout;

	InputMethodManager inputMethodManager = null;
	AccountEditText accountEdit;
	LinearLayout accountListLayout;
	ScrollView accountScroll;
	/**
	 * Built with this activity so it can reach the activity's views; onDestroy sets it to null.
	 */
	Handler handler = new LoginHandler(this);
	ImageView accountIcon, passwordIcon;
	EditText passwordEdit;
	ImageView dropdownIcon;
	Context context;
	private byte[] headPhoto;
	/**
	 * Holds only the most recently parsed account entry; each entry's map is also appended to
	 * accountList, which keeps all of them.
	 */
	private Map accountMap;
	// 帐号记录xml
	static SharedPreferences accountPrefs;
	// URL记录xml

	static SharedPreferences urlPrefs;
	/**
	 * True while the account dropdown is showing; onKeyDown reads it so Back closes the dropdown
	 * instead of finishing the activity.
	 */
	boolean accountListShown;
	/**
	 * Raw JSON strings of the remembered accounts, filled in onCreate; slots that never get a
	 * value stay null.
	 */
	String[] accounts;
	Button loginButton;
	private ArrayList accountList = new ArrayList();
	private Button registerButton;

	/**
	 * Creates every view of the screen and stores the ones other methods use in fields. It must
	 * run after drawableLoader is set, because each background comes from it. Sizes are given in
	 * dp and multiplied by the screen density, e.g. the 48 dp title bar becomes 96 px at density
	 * 2.0.
	 */
	private void buildLayout(Context context) {
		density = context.getResources().getDisplayMetrics().density;

		// 根节点
		rootLayout = new LinearLayout(context);
		rootLayout.setId(nextId++);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		Drawable bgDrawable = drawableLoader.loadDrawable("bg");
		rootLayout.setBackgroundDrawable(bgDrawable);
		ViewGroup.LayoutParams rootLayoutLP = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rootLayoutLP);

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setId(nextId++);
		ViewGroup.LayoutParams titleLayoutLP = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, (int) (48 * density));
		Drawable actionBg = drawableLoader.loadNinePatch("action_bar_bg");
		titleLayout.setBackgroundDrawable(actionBg);

		TextView titleTextView = new TextView(context);
		titleTextView.setId(nextId++);
		titleTextView.setText("登录");
		titleTextView.setTextColor(Color.rgb(255, 255, 255));
		titleTextView.setTextSize(13 * density);
		LayoutParams titleTextLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The ID passed here only has to be nonzero, because RelativeLayout reads any nonzero
		// value as true for a boolean rule like CENTER_IN_PARENT.
		titleTextLp.addRule(RelativeLayout.CENTER_IN_PARENT, titleLayout
				.getId());
		titleLayout.addView(titleTextView, titleTextLp);

		rootLayout.addView(titleLayout, titleLayoutLP);

		// 登录部分
		loginLayout = new RelativeLayout(context);
		loginLayout.setId(nextId++);
		loginLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		android.widget.RelativeLayout.LayoutParams loginLP = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		loginLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loginLP.addRule(RelativeLayout.BELOW, titleLayout.getId());
		rootLayout.addView(loginLayout, loginLP);

		accountEdit = new AccountEditText(context, drawableLoader);
		accountEdit.setId(nextId++);
		accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		accountEdit.setFocusable(true);
		accountEdit.setHint("邮箱/手机号/帐号");
		accountEdit.setTextSize(12 * density);
		accountEdit.setSingleLine();
		NinePatchDrawable accountPD = drawableLoader.loadNinePatch("login_username_bg");
		accountEdit.setBackgroundDrawable(accountPD);
		accountEdit.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams accountEditLp = new LayoutParams(
				LayoutParams.FILL_PARENT, (int) (50 * density));
		accountEditLp.addRule(RelativeLayout.BELOW, titleTextView.getId());
		// The 39 dp left padding keeps the text clear of the icon placed over the field. The field
		// starts 26 dp in, so its text starts at 65 dp, while the 24 dp wide icon spans 36 to 60
		// dp.
		accountEditLp.setMargins((int) (26 * density),
				(int) (36 * density), (int) (26 * density), 0);
		accountEdit.setPadding((int) (39 * density),
				(int) (14 * density), (int) (10 * density), (int) (6 * density));
		// 0x21 is the Android text input class combined with the email-address variation, which
		// matches the email, phone or account hint.
		accountEdit.setInputType(0x00000021);
		loginLayout.addView(accountEdit, accountEditLp);
		// 帐号输入框内的图标
		accountIcon = new ImageView(context);
		accountIcon.setId(nextId++);
		accountIcon.setAdjustViewBounds(true);
		Drawable usernamePressedIcon = drawableLoader.loadDrawable("login_username_pressed");
		accountIcon.setImageDrawable(usernamePressedIcon);
		LayoutParams accountIconLp = new LayoutParams(
				(int) (24 * density), (int) (35 * density));
		accountIconLp.addRule(RelativeLayout.BELOW, titleTextView.getId());
		// The 47 dp top margin is the field's 36 dp top margin plus 11 dp, so the icon is drawn
		// inside the account field rather than above it.
		accountIconLp.setMargins((int) (36 * density),
				(int) (47 * density), 0, 0);
		loginLayout.addView(accountIcon, accountIconLp);

		// 账号下拉框
		accountScroll = new ScrollView(context);
		accountScroll.setId(nextId++);
		// The dropdown starts as GONE, so it takes no space, and its height is capped at 220 dp so
		// a longer account list scrolls.
		accountScroll.setVisibility(View.GONE);
		accountScroll.setBackgroundColor(Color.argb(255, 225, 240, 250));
		LayoutParams accountScrollLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (220 * density));
		// Aligning both edges to accountEdit and adding 8 dp side margins places the dropdown
		// directly beneath the field, slightly narrower than it.
		accountScrollLp.addRule(RelativeLayout.ALIGN_LEFT, accountEdit.getId());
		accountScrollLp
				.addRule(RelativeLayout.BELOW, accountEdit.getId());
		accountScrollLp.addRule(RelativeLayout.ALIGN_RIGHT, accountEdit.getId());
		accountScrollLp.setMargins((int) (8 * density), 0,
				(int) (8 * density), 0);
		accountScroll.setPadding((int) (4 * density),
				(int) (4 * density), (int) (4 * density), (int) (4 * density));
		loginLayout.addView(accountScroll, accountScrollLp);
		accountListLayout = new LinearLayout(context);
		accountListLayout.setId(nextId++);
		accountListLayout.setFocusable(true);
		// Focusable in touch mode, so the list itself can hold focus when it is touched.
		accountListLayout.setFocusableInTouchMode(true);
		accountListLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams listLayoutLp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		accountScroll.addView(accountListLayout, listLayoutLp);

		passwordEdit = new EditText(context); // 密码
		passwordEdit.setId(nextId++);
		passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordEdit.setFocusable(true);
		passwordEdit.setHint("请输入密码");
		passwordEdit.setTextSize(12 * density);
		passwordEdit.setSingleLine();
		NinePatchDrawable passwordPD = drawableLoader.loadNinePatch("login_lock_bg");
		passwordEdit.setBackgroundDrawable(passwordPD);
		passwordEdit.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams passwdLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) (50 * density));
		passwdLp.addRule(RelativeLayout.BELOW, accountEdit.getId());
		passwdLp.setMargins((int) (26 * density), 0, (int) (26 * density), 0);
		passwordEdit.setPadding((int) (39 * density),
				(int) (8 * density), (int) (10 * density), (int) (12 * density));
		// 0x81 is the Android text input class combined with the password variation, so typed
		// characters are masked.
		passwordEdit.setInputType(0x00000081);
		loginLayout.addView(passwordEdit, passwdLp);
		// 密码输入框内的图标
		passwordIcon = new ImageView(context);
		passwordIcon.setId(nextId++);
		passwordIcon.setAdjustViewBounds(true);
		Drawable defaultPasswdIcon = drawableLoader.loadDrawable("login_lock_normal");
		passwordIcon.setImageDrawable(defaultPasswdIcon);
		LayoutParams passwordIconLp = new LayoutParams(
				(int) (24 * density), (int) (35 * density));
		passwordIconLp.addRule(RelativeLayout.BELOW, accountEdit.getId());
		// Anchored below the account field like the password field itself, so the 5 dp top margin
		// places the icon inside the password field.
		passwordIconLp.setMargins((int) (36 * density),
				(int) (5 * density), 0, 0);
		loginLayout.addView(passwordIcon, passwordIconLp);


		// Holds the register and login buttons side by side, centered 15 dp below the password
		// field. The 8 dp inner margin of each button gives a 16 dp gap between them.
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setId(nextId++);
		buttonLayout.setGravity(Gravity.CENTER);
		LayoutParams buttonLayoutLP = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutLP.addRule(RelativeLayout.BELOW, passwordEdit.getId());
		buttonLayoutLP.setMargins(0, (int) (15 * density), 0, 0);
		loginLayout.addView(buttonLayout, buttonLayoutLP);

		registerButton = new Button(context);
		registerButton.setId(nextId++);
		registerButton.setGravity(Gravity.CENTER);
		registerButton.setText("注册");
		registerButton.setTextColor(Color.rgb(255, 255, 255));
		registerButton.setTextSize((int) (10 * density));
		StateListDrawable greenSLD = drawableLoader.loadStateList("btn_default_green");
		registerButton.setBackgroundDrawable(greenSLD);
		LinearLayout.LayoutParams registerButtonLP = new LinearLayout.LayoutParams(
				(int) (126 * density), (int) (43 * density));
		registerButtonLP.rightMargin = (int) (8 * density);
		buttonLayout.addView(registerButton, registerButtonLP);

		loginButton = new Button(context);
		loginButton.setId(nextId++);
		loginButton.setGravity(Gravity.CENTER);
		loginButton.setText("登录");
		loginButton.setTextColor(Color.rgb(255, 255, 255));
		loginButton.setTextSize((int) (10 * density));
		StateListDrawable blueSLD = drawableLoader.loadStateList("btn_default_blue");
		loginButton.setBackgroundDrawable(blueSLD);
		LinearLayout.LayoutParams loginButtonLP = new LinearLayout.LayoutParams(
				(int) (126 * density), (int) (43 * density));
		loginButtonLP.leftMargin = (int) (8 * density);
		buttonLayout.addView(loginButton, loginButtonLP);

	}

	/**
	 * Writes one account's JSON to a private app file, replacing earlier contents, and returns
	 * true only when the write call finished without an IOException. The "pwd" value is passed
	 * through PasswordCodec.encode first. If info is not valid JSON or has no "pwd" key, the
	 * JSONException is logged and the string is written unchanged. A failure in flush or close is
	 * logged but does not change the returned value.
	 */
	final boolean saveAccountInfo(Context context, String info) {
		boolean flag = false;
		FileOutputStream outPutStream = null;
		try {
			outPutStream = context.openFileOutput("RenrenServiceAccountInfo",
					Context.MODE_PRIVATE);
			try { // 密码不直接存储，先编码再写入
				JSONObject infoJSON = new JSONObject(info);
				String pwd = infoJSON.getString("pwd");
				pwd = PasswordCodec.encode(pwd);
				infoJSON.remove("pwd");
				infoJSON.put("pwd", pwd);
				info = infoJSON.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// getBytes uses the platform default charset, so the bytes written for non-ASCII text
			// depend on that setting.
			outPutStream.write(info.getBytes());
			flag = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outPutStream != null) {
				try {
					outPutStream.flush();
					outPutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
	/**
	 * Order matters here: the no-title feature has to be requested before setContentView, and
	 * drawableLoader must exist before buildLayout loads any image.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		drawableLoader = new DrawableLoader(this);

		// 构建界面
		buildLayout(this);
		setContentView(rootLayout);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 按当前屏幕方向调整界面
		onConfigurationChanged(getResources().getConfiguration());

		progressDialog = new ProgressDialog(this);
		progressDialog.setOnCancelListener(new CancelListener(this));

		// 处理已登录账号信息
		accountPrefs = getSharedPreferences("my", Context.MODE_PRIVATE);
		urlPrefs = getSharedPreferences("url", Context.MODE_PRIVATE);

		CurrentUser.loginPageOpened = true;
		progressDialog.setMessage("登录中,请稍候...");
		Map map = accountPrefs.getAll();// 帐号文件中的keys中的值
		if (map != null) {// 帐号文件中的keys中的值
			Set set = map.entrySet();
			Iterator it = set.iterator();
			// One slot fewer than the number of stored keys is allocated, because the
			// "imageBase64" entry is not copied. For example, the keys {imageBase64, a, b} give an
			// array of length 2.
			if (map.size() > 1) {
				accounts = new String[map.size() - 1];
			} else {
				accounts = new String[0];
			}
			int index = 0;
			while (it.hasNext()) {
				Entry entry = (Entry) it.next();
				Object keyValue = entry.getValue();
				String key = (String) entry.getKey();
				Log.i("----it.hasNext()-----", String.valueOf(keyValue));
				// Any exception while copying an entry, such as a value that is not a String, is
				// swallowed and that entry is left out.
				try {
					if (!key.equals("imageBase64")) {
						accounts[index] = (String) keyValue;
						index++;
					}
				} catch (Exception e) {
				}
			}
		} else {
			accounts = new String[0];
		}

		Log.i("keys的值", "" + accounts.length);
		// Each entry must be JSON with "isdefault" and "account" keys. A missing key or an
		// unparsable "uid" or "last_login" throws; the exception is logged and parsing moves on to
		// the next entry. The account is added to accountList before the default check, so an
		// entry with a bad "uid" still appears in the list.
		if (accounts.length >= 1) {
			for (int index = 0; index < accounts.length; index++) {
				try {
					JSONObject info = new JSONObject(accounts[index]);
					Log.i("----info-----", info.toString());

					String isdefault = info.getString("isdefault");
					String account = info.getString("account");
					accountMap = new HashMap();
					accountMap.put("account", account);
					accountMap.put("headphoto", headPhoto);
					accountList.add(accountMap);

					// Only the string "1" marks the default account, and its "uid" becomes
					// CurrentUser.defaultUid. If several entries are marked, the last one parsed
					// wins.
					if (isdefault.equals("1")) {
						int uid = Integer.parseInt(info.getString("uid"));
						CurrentUser.defaultUid = uid;

						progressDialog.dismiss();
					}
					int lastLogin = Integer.parseInt(info
							.getString("last_login"));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		accountEdit.setListener((new AccountListener(this)));
		// A preset account from CurrentUser is filled in fully selected, so the first keystroke
		// replaces it.
		if (CurrentUser.presetAccount != null) {
			accountEdit.setText(CurrentUser.presetAccount);
			accountEdit.setSelection(0);
			accountEdit.selectAll();
		}
		accountEdit.setOnClickListener(new AccountTouchListener(this));
		passwordEdit.setOnFocusChangeListener(new FocusListener(this));
		CurrentUser.init(this);
		loginButton.setOnClickListener(new LoginClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}

	/**
	 * Releases the loader's images and dismisses the dialog before the window goes away, then
	 * drops its references. System.gc is only a request to the runtime.
	 */
	@Override
	protected void onDestroy() {
		drawableLoader.release();
		drawableLoader = null;

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		accountMap = null;
		accountList = null;
		handler = null;
		super.onDestroy();
		try {
			System.gc();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back while the dropdown is open hides the dropdown and makes the password field and login
	 * button focusable again. Back at any other time finishes the activity. Other keys are passed
	 * on unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (accountListShown == true) {
				accountScroll.setVisibility(View.INVISIBLE);
				passwordEdit.setFocusable(true);
				passwordEdit.setFocusableInTouchMode(true);
				loginButton.setFocusable(true);
				accountListShown = false;
			} else {
				finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
