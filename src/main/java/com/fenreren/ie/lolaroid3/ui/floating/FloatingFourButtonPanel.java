/*
 * Full-screen overlay panel with four icons, three of them inside sub-panels that slide out from
 * the container centre when shown; the fourth icon has no sub-panel and no animation.
 * BaseFloatingWindow.initialize must run first: attachView adds the inflated root hidden,
 * bindViews finds the views and creates the transition, and bindListeners makes the container
 * clickable. All setters, show, hide and moveTo use fields that stay null until then. release
 * empties the view tree and removes it from the window.
 */
package com.fenreren.ie.lolaroid3.ui.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.ui.basement.FloatingRootView;
import com.fenreren.ie.lolaroid3.ui.animation.ScaleFadeTransition;
import com.fenreren.ie.lolaroid3.ui.animation.ViewTransition;

public final class FloatingFourButtonPanel extends BaseFloatingWindow {
    private RelativeLayout firstPanel = null;
    private RelativeLayout secondPanel = null;
    private RelativeLayout thirdPanel = null;
	private WindowManager.LayoutParams layoutParams = null;
    private RelativeLayout container = null;
    private FloatingRootView rootView = null;
    private ImageView firstIcon = null;
    private ImageView secondIcon = null;
    private ImageView thirdIcon = null;
    private ImageView fourthIcon = null;
    private ViewTransition animator = null;
    private WindowManager windowManager = null;

    public FloatingFourButtonPanel(Context context) {
        super(context);
    }

    /**
     * Depth-first release: detaches each background drawable's callback, then empties each group
     * after its children; the UnsupportedOperationException from AdapterView subclasses is only
     * logged so the walk continues.
     */
    private void releaseViews(View v){
        if(null != v.getBackground())
            v.getBackground().setCallback(null);

        if(v instanceof ViewGroup ){
            int childCount = ((ViewGroup) v).getChildCount();
            for(int i = 0; i < childCount; i++)
            {
                releaseViews(((ViewGroup) v).getChildAt(i));
            }

            try{
                ((ViewGroup) v).removeAllViews();
            }
            catch(UnsupportedOperationException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the ScaleFadeTransition from bindViews, passing this panel's interpolator and
     * duration (350 ms, or 300 after useShortDuration).
     */
    public final void moveTo(float targetX, float targetY) {
        animator.animateOut(this.rootView, this.container, targetX, targetY,
        interpolator, duration);
    }

    @Override
    protected final void attachView(Context context) {
        windowManager = (WindowManager)context.getApplicationContext()
            .getSystemService("window");
        layoutParams = createWindowParams();
        rootView = (FloatingRootView)LayoutInflater.from(context.getApplicationContext()).
            inflate(R.layout.layout_fourbutton, null);
        // INVISIBLE rather than GONE keeps the tree measured and laid out, so show reads real
        // sizes.
        rootView.setVisibility(View.INVISIBLE);
        windowManager.addView(rootView, layoutParams);
    }

    public final void setFirstClickListener(View.OnClickListener listener) {
        firstIcon.setOnClickListener(listener);
    }

    public final void setSecondClickListener(View.OnClickListener listener) {
        secondIcon.setOnClickListener(listener);
    }

    public final void setThirdClickListener(View.OnClickListener listener) {
        thirdIcon.setOnClickListener(listener);
    }

    @Override
    protected final void bindViews() {
        container = (RelativeLayout)rootView.findViewById(R.id.layoutFloatingContainer);
        firstPanel = (RelativeLayout)rootView.findViewById(R.id.layoutTopPanel);
        secondPanel = (RelativeLayout)rootView.findViewById(R.id.layoutLeftPanel);
        thirdPanel = (RelativeLayout)rootView.findViewById(R.id.layoutRightPanel);

        firstIcon = (ImageView)rootView.findViewById(R.id.imageViewFloatingIcon);
        secondIcon = (ImageView)rootView.findViewById(R.id.imageViewFloatingLeft);
        thirdIcon = (ImageView)rootView.findViewById(R.id.imageViewFloatingRight);
        // The fourth icon is looked up directly, without a sub-panel, so show never animates it.
        fourthIcon = (ImageView)rootView.findViewById(R.id.imageViewFloatingBottom);

        animator = new ScaleFadeTransition();
    }

    public final void setFourthClickListener(View.OnClickListener listener) {
        fourthIcon.setOnClickListener(listener);
    }

    @Override
    protected final void bindListeners() {
        container.setOnClickListener(new FloatingFourButtonPanelClickListener(this));
    }

    public final void setRootClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public final void show(){
        rootView.setTouchEnabled(true);
        container.clearAnimation();

        // The top sub-panel moves only in Y, its start using its width: container height 600, top
        // 30, width 160 give 300 - 30 - 80 = 190 px lower, sliding up to 0.
        TranslateAnimation animAppearTop = new TranslateAnimation(0.0f, 0.0f, container.getHeight() * 0.5f-firstPanel.getTop()-firstPanel.getWidth() * 0.5f, 0.0f);
        animAppearTop.setInterpolator(interpolator);
        animAppearTop.setDuration(duration);
        firstPanel.startAnimation(animAppearTop);

        // Left sub-panel starts with its centre on the container centre: container 600 x 600, left
        // 10, width 150, bottom 360, height 120 give fromX = 300 - 10 - 75 = 215 and fromY = 300 -
        // 360 + 60 = 0.
        TranslateAnimation animAppearLeft = new TranslateAnimation(
            container.getWidth() * 0.5f - secondPanel.getLeft() - secondPanel.getWidth() * 0.5f, 0.0f,
            container.getHeight() * 0.5f - secondPanel.getBottom() + secondPanel.getHeight() * 0.5f, 0.0f);

        animAppearLeft.setInterpolator(interpolator);
        animAppearLeft.setDuration(duration);
        secondPanel.startAnimation(animAppearLeft);

        // Same centring from the right edge: right minus half the width is the sub-panel's centre
        // x.
        TranslateAnimation animAppearRight = new TranslateAnimation(
            container.getWidth() * 0.5f - thirdPanel.getRight() + thirdPanel.getWidth() * 0.5f, 0.0f,
            container.getHeight() * 0.5f - thirdPanel.getBottom() + thirdPanel.getHeight() * 0.5f, 0.0f);

        animAppearRight.setInterpolator(interpolator);
        animAppearRight.setDuration(duration);
        thirdPanel.startAnimation(animAppearRight);

        rootView.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        // Touch goes off first; only the container's animation is cleared, the sub-panel slides
        // are left running.
        rootView.setTouchEnabled(false);
        this.container.clearAnimation();
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Releases the view tree and removes the root from the WindowManager.
     */
    public final void release(){
        // Children are released before the root leaves the window; a later show would act on
        // detached, empty views.
        releaseViews(this.rootView);
        windowManager.removeView(this.rootView);
    }
}
