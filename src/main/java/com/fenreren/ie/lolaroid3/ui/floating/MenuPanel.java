/*
 * The main floating menu: a centre toggle, four image buttons and four side layouts in a
 * WindowManager window that starts invisible. attachView adds the window, bindViews resolves the
 * views and creates the transition helper, and bindListeners makes panelRoot swallow taps; the
 * setters need bindViews to have run. There are two ways in and out: showAt and hideAt run a
 * scale-fade of the whole panel anchored at a point, while animateIn and animateOut switch the
 * content and side layouts on or off, with animateIn optionally sliding the side layouts out from
 * the centre. releaseViews empties the view tree and removes the window.
 */
package com.fenreren.ie.lolaroid3.ui.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.ui.basement.FloatingRootView;
import com.fenreren.ie.lolaroid3.ui.animation.ScaleFadeTransition;
import com.fenreren.ie.lolaroid3.ui.animation.ViewTransition;

/**
 * Main floating menu panel.
 * Contains a toggle button and four image buttons.
 */
public final class MenuPanel extends
	BaseFloatingWindow {
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;

	private FloatingRootView rootView = null;
	private RelativeLayout panelRoot = null;

	private RelativeLayout topLayout = null;
	private RelativeLayout leftLayout = null;
	private RelativeLayout rightLayout = null;
	private RelativeLayout bottomLayout = null;
	/**
	 * The centre area, shown and hidden along with the four side layouts by animateIn and
	 * animateOut.
	 */
	private RelativeLayout contentLayout = null;

	/**
	 * setChecked on this button calls its checked-change listener when the state changes, which is
	 * why MenuController raises suppressCallbacks around setToggleChecked.
	 */
	private ToggleButton toggleButton = null;

	private ImageView mainButton = null;
	private ImageView secondButton = null;
	private ImageView thirdButton = null;
	private ImageView fourthButton = null;

	private ViewTransition animationHelper = null;

	/**
	 * Constructs a menu panel.
	 * @param context The context.
	 */
	public MenuPanel(Context context) {
		super(context);
	}

	/**
	 * Walks the tree depth first, clearing each background drawable's callback so the drawable no
	 * longer holds a reference to its view.
	 */
	private void clearViewTree(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		if (view instanceof ViewGroup) {
			// Children must be visited before removeAllViews, because once they are removed
			// getChildCount returns 0 and the grandchildren would be skipped.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clearViewTree(((ViewGroup) view).getChildAt(i));
			}

			// AdapterView subclasses throw UnsupportedOperationException from removeAllViews; the
			// exception is printed and the walk goes on with the rest of the tree.
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * RestoreClickListener first calls animateIn(false) so the content is visible, then calls this
	 * with the tracker's position, so the panel grows out of the tracker button.
	 */
	public void showAt(float x, float y) {
		rootView.setTouchEnabled(true);
		animationHelper.animateIn(rootView, panelRoot, x, y, interpolator, duration);
	}

	@Override
	protected void attachView(Context context) {
		windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		layoutParams = createWindowParams();
		rootView = (FloatingRootView)LayoutInflater.from(context.getApplicationContext()).
				inflate(R.layout.view_floating_main_panel, null);
		// Starts hidden, and INVISIBLE still lets the views be measured so animateIn can compute
		// offsets from real sizes.
		rootView.setVisibility(View.INVISIBLE);

		windowManager.addView(rootView, layoutParams);
	}

	public void setMainClickListener(View.OnClickListener listener) {
		mainButton.setOnClickListener(listener);
	}

	public void setToggleCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
		toggleButton.setOnCheckedChangeListener(listener);
	}

	public void setToggleChecked(boolean isChecked) {
		toggleButton.setChecked(isChecked);
	}

	/**
	 * Touch is disabled before the outgoing transition, so taps during it are ignored.
	 */
	public void hideAt(float x, float y) {
		rootView.setTouchEnabled(false);
		animationHelper.animateOut(rootView, panelRoot, x, y, interpolator, duration);
	}

	public void setSecondClickListener(View.OnClickListener listener) {
		secondButton.setOnClickListener(listener);
	}

	/**
	 * The ExpandSide, ExpandTop, ExpandSmall and ExpandEffect listeners pass true to get the
	 * slide; RestoreClickListener passes false and leaves the motion to showAt's transition.
	 */
	public void animateIn(boolean showRoot) {
		rootView.setTouchEnabled(true);
		panelRoot.clearAnimation();

		if (showRoot) {
			// Each side layout slides in from the center of the panel.
			Animation animation = new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, panelRoot.getHeight() * 0.5f - topLayout.getTop() -
											topLayout.getHeight() * 0.5f,
					Animation.ABSOLUTE, 0.0f);
			animation.setInterpolator(interpolator);
			animation.setDuration(duration);
			topLayout.startAnimation(animation);

			animation = new TranslateAnimation(
					Animation.ABSOLUTE, panelRoot.getWidth() * 0.5f - leftLayout.getLeft() -
										leftLayout.getWidth() * 0.5f,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f);
			animation.setInterpolator(interpolator);
			animation.setDuration(duration);
			leftLayout.startAnimation(animation);

			// For a 400 px wide panel with rightLayout at right 400 and 80 px wide, fromX = 200 -
			// 400 + 40 = -160, so it starts 160 px left, centred on the panel.
			animation = new TranslateAnimation(
					Animation.ABSOLUTE, panelRoot.getWidth() * 0.5f - rightLayout.getRight() +
										rightLayout.getWidth() * 0.5f,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f);
			animation.setInterpolator(interpolator);
			animation.setDuration(duration);
			rightLayout.startAnimation(animation);

			animation = new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, panelRoot.getHeight() * 0.5f - bottomLayout.getBottom() +
										bottomLayout.getHeight() * 0.5f,
					Animation.ABSOLUTE, 0.0f);
			animation.setInterpolator(interpolator);
			animation.setDuration(duration);
			bottomLayout.startAnimation(animation);
		}

		// These run whether or not showRoot is set, so the panel content always ends up visible.
		contentLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.VISIBLE);
		leftLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}

	public void setThirdClickListener(View.OnClickListener listener) {
		thirdButton.setOnClickListener(listener);
	}

	@Override
	protected void bindViews() {
		panelRoot = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_panel_root);
		contentLayout = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_panel);

		topLayout = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_top_layout);
		leftLayout = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_left_layout);
		rightLayout = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_right_layout);
		bottomLayout = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_bottom_layout);

		toggleButton = (ToggleButton)rootView.findViewById(R.id.view_floating_main_center_toggle);

		mainButton = (ImageView)rootView.findViewById(R.id.view_floating_main_center_first);
		secondButton = (ImageView)rootView.findViewById(R.id.view_floating_main_center_second);
		thirdButton = (ImageView)rootView.findViewById(R.id.view_floating_main_center_third);
		fourthButton = (ImageView)rootView.findViewById(R.id.view_floating_main_center_fourth);

		animationHelper = new ScaleFadeTransition();
	}

	public void setFourthClickListener(View.OnClickListener listener) {
		fourthButton.setOnClickListener(listener);
	}

	@Override
	protected void bindListeners() {
		// MenuRootClickListener does nothing, but registering it makes panelRoot clickable, so
		// taps inside the panel are swallowed instead of reaching rootView's hide-all listener.
		panelRoot.setOnClickListener(new MenuRootClickListener(this));
	}

	/**
	 * MenuController passes itself, so a tap outside the panel calls refreshAllPanels.
	 */
	public void setRootClickListener(View.OnClickListener listener) {
		rootView.setOnClickListener(listener);
	}

	/**
	 * Hides the content and side layouts at once but leaves rootView's own visibility unchanged;
	 * the Collapse listeners and HideAllListener call this before showing another panel.
	 */
	public void animateOut() {
		rootView.setTouchEnabled(false);
		panelRoot.clearAnimation();

		contentLayout.setVisibility(View.INVISIBLE);
		topLayout.setVisibility(View.INVISIBLE);
		leftLayout.setVisibility(View.INVISIBLE);
		rightLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * The tree is cleared while still attached, and then the window is removed.
	 */
	public void releaseViews() {
		clearViewTree(rootView);
		windowManager.removeView(rootView);
	}
}
