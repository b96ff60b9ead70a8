/*
 * Full-screen overlay panel with a central icon and two toggles, each in a sub-panel with a label
 * naming an FxEffect type. The constructor only stores the two types; attachView, bindViews and
 * bindListeners run later from BaseFloatingWindow.initialize, and all view fields stay null until
 * then. Both types must be non-null, because bindViews writes their toString into the labels. show
 * slides both sub-panels out from the container centre, hide just hides the root, and release
 * empties the tree and removes it from the window.
 */
package com.fenreren.ie.lolaroid3.ui.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.ui.basement.FloatingRootView;
import com.fenreren.ie.lolaroid3.ui.animation.ScaleFadeTransition;
import com.fenreren.ie.lolaroid3.ui.animation.ViewTransition;

public final class FloatingEffectPanel extends BaseFloatingWindow {
	private FxEffect.FXEffectType firstEffectType = null;
	private FxEffect.FXEffectType secondEffectType = null;
	private RelativeLayout firstPanel = null;
	private RelativeLayout secondPanel = null;
	private WindowManager.LayoutParams layoutParams = null;
	private RelativeLayout container = null;
	private FloatingRootView rootView = null;
	private ImageView icon = null;
	private ToggleButton firstToggle = null;
	private ToggleButton secondToggle = null;
	private TextView firstLabel = null;
	private TextView secondLabel = null;
	private ViewTransition animator = null;
	private WindowManager windowManager = null;
	
	public FloatingEffectPanel(Context context, FxEffect.FXEffectType first,FxEffect.FXEffectType second) {
		super(context);
		firstEffectType = first;
		secondEffectType = second;
	}

	/**
	 * Depth-first release: each background drawable's callback is detached, then each group is
	 * emptied after its children; UnsupportedOperationException from AdapterView subclasses is
	 * only logged.
	 */
	private void releaseViews(View v) {
		if (null != v.getBackground()) {
			v.getBackground().setCallback(null);
		}

		if (v instanceof ViewGroup) {
			final int childCount = ((ViewGroup) v).getChildCount();
			for (int i = 0; i < childCount; i++) {
				releaseViews(((ViewGroup) v).getChildAt(i));
			}

			try {
				((ViewGroup) v).removeAllViews();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delegates to the ScaleFadeTransition from bindViews with this panel's interpolator and
	 * duration.
	 */
	public final void moveTo(float targetX, float targetY) {
		animator.animateOut(rootView, container, targetX, targetY, interpolator,
				duration);
	}

	@Override
	protected final void attachView(Context context) {
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService("window");
		layoutParams = createWindowParams();
		rootView = (FloatingRootView) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_doublebutton, null);
		// Kept INVISIBLE rather than GONE so the tree is laid out and show gets real sizes.
		rootView.setVisibility(View.INVISIBLE);
		windowManager.addView(rootView, layoutParams);
	}

	public final void setIconClickListener(View.OnClickListener listener) {
		icon.setOnClickListener(listener);
	}

	public final void setFirstCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
		firstToggle.setOnCheckedChangeListener(listener);
	}

	/**
	 * setChecked calls any listener set through setFirstCheckedListener when the state changes, so
	 * set the state first if no callback is wanted.
	 */
	public final void setFirstChecked(boolean flag) {
		firstToggle.setChecked(flag);
	}

	public final void setRootClickListener(View.OnClickListener listener) {
		rootView.setOnClickListener(listener);
	}

	public final void setSecondCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
		secondToggle.setOnCheckedChangeListener(listener);
	}

	public final void setSecondChecked(boolean flag) {
		secondToggle.setChecked(flag);
	}

	@Override
	public final void useShortDuration() {
		duration = 300;
	}

	@Override
	protected final void bindViews() {
		container = (RelativeLayout) rootView.findViewById(R.id.layoutFloatingContainer);
		firstPanel = (RelativeLayout) rootView.findViewById(R.id.layoutTopPanel);
		secondPanel = (RelativeLayout) rootView.findViewById(R.id.layoutLeftPanel);
		icon = (ImageView) rootView.findViewById(R.id.imageViewFloatingIcon);
		firstToggle = (ToggleButton) rootView.findViewById(R.id.toggleFloatingFirst);
		secondToggle = (ToggleButton) rootView.findViewById(R.id.toggleFloatingSecond);
		firstLabel = (TextView) rootView.findViewById(R.id.textViewFloatingToggleFirst);
		secondLabel = (TextView) rootView.findViewById(R.id.textViewFloatingToggleSecond);
		animator = new ScaleFadeTransition();
		firstLabel.setText(firstEffectType.toString());
		secondLabel.setText(secondEffectType.toString());
	}

	@Override
	protected final void bindListeners() {
		container
				.setOnClickListener(new FloatingEffectPanelClickListener(this));
	}

	public final void show() {
		rootView.setTouchEnabled(true);
		container.clearAnimation();
		// The first sub-panel starts with its centre x on the container centre, while its y start
		// uses its width: container 600 x 600, left 200, top 40, width 200 give fromX = 300 - 200
		// - 100 = 0 and fromY = 300 - 40 - 100 = 160.
		TranslateAnimation animAppearTop = new TranslateAnimation(
				container.getWidth() * 0.5f - firstPanel.getLeft()
						- firstPanel.getWidth() * 0.5f, 0.0f,
				container.getHeight() * 0.5f - firstPanel.getTop()
						- firstPanel.getWidth() * 0.5f, 0.0f);
		animAppearTop.setInterpolator(interpolator);
		animAppearTop.setDuration(duration);
		firstPanel.startAnimation(animAppearTop);

		// Measured from right and bottom: right minus half the width and bottom minus half the
		// height are the panel's centre, so each start delta is container centre minus panel
		// centre.
		TranslateAnimation animAppearLeft = new TranslateAnimation(
				container.getWidth() * 0.5f - secondPanel.getRight()
						+ secondPanel.getWidth() * 0.5f, 0.0f,
				container.getHeight() * 0.5f - secondPanel.getBottom()
						+ secondPanel.getHeight() * 0.5f, 0.0f);
		animAppearLeft.setInterpolator(interpolator);
		animAppearLeft.setDuration(duration);
		secondPanel.startAnimation(animAppearLeft);

		rootView.setVisibility(View.VISIBLE);
	}

	public final void hide() {
		// Disables touch before hiding; only the container's animation is cleared, not the
		// sub-panels' slides.
		rootView.setTouchEnabled(false);
		container.clearAnimation();
		rootView.setVisibility(View.INVISIBLE);
	}

	public final void release() {
		// Children are released before the root leaves the window, so the panel cannot be shown
		// again afterwards.
		releaseViews(rootView);
		windowManager.removeView(rootView);
	}
}
