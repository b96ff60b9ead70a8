/*
 * A floating overlay panel with five image buttons. attachView inflates the small-panel layout
 * into its own WindowManager window and leaves it invisible, bindViews looks up the panel root,
 * four side layouts and five buttons, and bindListeners gives the panel root its own click
 * handler. The click setters and the animation methods dereference fields filled in bindViews, so
 * they must not run before it. expand slides the four side layouts out from the panel centre and
 * makes the window visible and touchable, collapse hides it at once, hideAt runs the scale-fade
 * transition toward a point, and release removes the window.
 */
package com.fenreren.ie.lolaroid3.ui.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.ui.basement.FloatingRootView;
import com.fenreren.ie.lolaroid3.ui.animation.ScaleFadeTransition;
import com.fenreren.ie.lolaroid3.ui.animation.ViewTransition;

/**
 * Small layout panel containing 5 buttons.
 */
public final class CompactPanel extends
	BaseFloatingWindow {
	/**
	 * Kept so release can remove the same root view that attachView added.
	 */
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;

	private FloatingRootView rootView = null;
	private RelativeLayout panelRoot = null;
	private RelativeLayout topLayout = null;
	private RelativeLayout leftLayout = null;
	private RelativeLayout rightLayout = null;
	private RelativeLayout bottomLayout = null;

	private ImageView firstButton = null;
	private ImageView secondButton = null;
	private ImageView thirdButton = null;
	private ImageView fourthButton = null;
	private ImageView fifthButton = null;

	/**
	 * Created in bindViews and used only by hideAt.
	 */
	private ViewTransition animationHelper = null;

	/**
	 * Constructs a small panel.
	 * @param context The context.
	 */
	public CompactPanel(Context context) {
		super(context);
	}

	/**
	 * Transitions the panel out toward (x, y); MenuController.refreshAllPanels passes the
	 * tracker's distance from the right edge and its centre Y. The touch-enabled state is left as
	 * it is.
	 */
	public void hideAt(float x, float y) {
		animationHelper.animateOut(rootView, panelRoot, x, y, interpolator, duration);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void attachView(Context context) {
		windowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		layoutParams = createWindowParams();
		// Inflating with a null parent leaves the layout's own root params unused, so the window
		// params from createWindowParams set size and position.
		rootView = (FloatingRootView)LayoutInflater.from(context.getApplicationContext()).
				inflate(R.layout.view_floating_small_panel, null);
		// INVISIBLE, unlike GONE, still lays the views out, so expand can read real sizes and
		// positions before the panel is first shown.
		rootView.setVisibility(View.INVISIBLE);

		windowManager.addView(rootView, layoutParams);
	}

	public void setFirstClickListener(View.OnClickListener listener) {
		firstButton.setOnClickListener(listener);
	}

	public void setSecondClickListener(View.OnClickListener listener) {
		secondButton.setOnClickListener(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void useShortDuration() {
		// 300 ms applies to both the expand translations and the hideAt transition.
		duration = 300;
	}

	public void setThirdClickListener(View.OnClickListener listener) {
		thirdButton.setOnClickListener(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void bindViews() {
		panelRoot = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_panel_root);
		panelRoot = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_panel_root);
		topLayout = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_top_layout);
		leftLayout = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_left_layout);
		rightLayout = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_right_layout);
		bottomLayout = (RelativeLayout)rootView.findViewById(R.id.view_floating_main_bottom_layout);

		// Buttons map as first top, second left, third right, fourth bottom and fifth centre.
		firstButton = (ImageView)rootView.findViewById(R.id.view_floating_main_top_button);
		secondButton = (ImageView)rootView.findViewById(R.id.view_floating_main_left_button);
		thirdButton = (ImageView)rootView.findViewById(R.id.view_floating_main_right_button);
		fourthButton = (ImageView)rootView.findViewById(R.id.view_floating_main_bottom_button);
		fifthButton = (ImageView)rootView.findViewById(R.id.view_floating_main_center_button);

		animationHelper = new ScaleFadeTransition();
	}

	public void setFourthClickListener(View.OnClickListener listener) {
		fourthButton.setOnClickListener(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void bindListeners() {
		// With its own listener, panelRoot is clickable, so taps inside the panel stop there and
		// don't reach the listener on rootView.
		panelRoot.setOnClickListener(new FloatingMenuPanelClickListener(this));
	}

	public void setFifthClickListener(View.OnClickListener listener) {
		fifthButton.setOnClickListener(listener);
	}

	/**
	 * Shows the animation sequence to expand the panel.
	 */
	public void expand() {
		rootView.setTouchEnabled(true);
		panelRoot.clearAnimation();

		// Each translation starts with the layout's centre on the panel's centre and ends at its
		// laid-out place. For a 300 px tall panel with topLayout at top 0 and 60 px high, fromY =
		// 150 - 0 - 30 = 120, so it starts 120 px lower and slides up.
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

		// For a 300 px wide panel with rightLayout at right 300 and 60 px wide, fromX = 150 - 300
		// + 30 = -120, so it starts 120 px to the left.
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

		// Visibility is set after the animations start, so the layouts first show at their
		// starting offsets.
		rootView.setVisibility(View.VISIBLE);
	}

	/**
	 * MenuController passes itself here, so a tap on the window outside the panel hides all
	 * panels.
	 */
	public void setRootClickListener(View.OnClickListener listener) {
		rootView.setOnClickListener(listener);
	}

	/**
	 * Collapses the panel.
	 */
	public void collapse() {
		// Unlike hideAt there is no transition: touch is disabled and the window is hidden
		// immediately.
		rootView.setTouchEnabled(false);
		panelRoot.clearAnimation();

		rootView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Removes the panel's window from the WindowManager.
	 */
	public void release() {
		// Pairs with addView in attachView.
		windowManager.removeView(rootView);
	}
}
