/*
 * Full-screen overlay panel showing a central icon with labels above, left and right of it, each
 * with its own click listener. BaseFloatingWindow.initialize must run first: attachView adds the
 * inflated root to the WindowManager hidden, bindViews looks up the children and the transition,
 * and bindListeners makes the container clickable, so every setter and show, hide and moveTo fail
 * on null fields before then. show slides the three labels out from the container centre, and
 * release empties the tree and takes it off the window.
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
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.ui.basement.FloatingRootView;
import com.fenreren.ie.lolaroid3.ui.animation.ScaleFadeTransition;
import com.fenreren.ie.lolaroid3.ui.animation.ViewTransition;

public final class FloatingActionPanel extends  BaseFloatingWindow {
	private WindowManager.LayoutParams layoutParams = null;
    private RelativeLayout container = null;
    private FloatingRootView rootView = null;
    private ImageView icon = null;
    private TextView leftLabel = null;
    private TextView topLabel = null;
    private TextView rightLabel = null;
    private ViewTransition animator = null;
    private WindowManager windowManager = null;

    public FloatingActionPanel(Context context) {
        super(context);
    }

    /**
     * Walks the tree depth first, detaching each background drawable's callback, then empties each
     * group once its children are done; removeAllViews throws UnsupportedOperationException for
     * AdapterView subclasses, so that case is only logged and the walk goes on.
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
     * Hands root, container and target point to the ScaleFadeTransition built in bindViews, with
     * this panel's interpolator and duration (350 ms, or 300 after useShortDuration).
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
            inflate(R.layout.layout_floatingbutton, null);
        // INVISIBLE rather than GONE keeps the root measured and laid out, so show can read real
        // child sizes for its start offsets.
        rootView.setVisibility(View.INVISIBLE);
        windowManager.addView(rootView, layoutParams);
    }

    public final void setIconClickListener(View.OnClickListener listener) {
        icon.setOnClickListener(listener);
    }

    public final void setLeftLabelClickListener(View.OnClickListener listener) {
        leftLabel.setOnClickListener(listener);
    }

    @Override
    public final void useShortDuration() {
        duration = 300;
    }

    public final void setTopLabelClickListener(View.OnClickListener listener) {
        topLabel.setOnClickListener(listener);
    }

    @Override
    protected final void bindViews() {
        container = (RelativeLayout)rootView.findViewById(R.id.layoutFloatingContainer);
        icon = (ImageView)rootView.findViewById(R.id.imageViewFloatingIcon);
        leftLabel = (TextView)rootView.findViewById(R.id.textViewFloatingLeft);
        topLabel = (TextView)rootView.findViewById(R.id.textViewFloatingTop);
        rightLabel = (TextView)rootView.findViewById(R.id.textViewFloatingRight);
        animator = new ScaleFadeTransition();
    }

    public final void setRightLabelClickListener(View.OnClickListener listener) {
        rightLabel.setOnClickListener(listener);
    }

    @Override
    protected final void bindListeners() {
        container.setOnClickListener(new FloatingActionPanelClickListener(this));
    }

    public final void setRootClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public final void show(){
        rootView.setTouchEnabled(true);
        container.clearAnimation();

        float toYDelta = 0.0f;
        // Each animation starts a label shifted toward the container centre and ends at its
        // laid-out place. The top label moves only in Y: container height 600, top 50 and width
        // 100 give a start 300 - 50 - 50 = 200 px lower, sliding up to 0.
        TranslateAnimation topAnimation = new TranslateAnimation(0.0f, 0.0f,
            container.getHeight() * 0.5f - topLabel.getTop() - topLabel.getWidth() * 0.5f,
            toYDelta);
        topAnimation.setInterpolator(interpolator);
        topAnimation.setDuration(duration);
        topLabel.startAnimation(topAnimation);

        // Start deltas put the left label's centre on the container centre: container 600 x 600,
        // left 20, width 100, bottom 350, height 100 give fromX = 300 - 20 - 50 = 230 and fromY =
        // 300 - 350 + 50 = 0.
        TranslateAnimation leftAnimation = new TranslateAnimation(container.getWidth() * 0.5f - leftLabel.getLeft() - leftLabel.getWidth() * 0.5f,
            0.0f, container.getHeight() * 0.5f - leftLabel.getBottom() + leftLabel.getHeight() * 0.5f,
            toYDelta);

        leftAnimation.setInterpolator(interpolator);
        leftAnimation.setDuration(duration);
        leftLabel.startAnimation(leftAnimation);

        // Same centring measured from the right edge: right minus half the width is the label's
        // centre x.
        TranslateAnimation rightAnimation = new TranslateAnimation(container.getWidth() * 0.5f - rightLabel.getRight() + rightLabel.getWidth() * 0.5f,
            0.0f, container.getHeight() * 0.5f - rightLabel.getBottom() + rightLabel.getHeight() * 0.5f,
            toYDelta);

        rightAnimation.setInterpolator(interpolator);
        rightAnimation.setDuration(duration);
        rightLabel.startAnimation(rightAnimation);

        rootView.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        // Touch is switched off before hiding; only the container's animation is cleared, not the
        // labels' slides.
        rootView.setTouchEnabled(false);
        this.container.clearAnimation();
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Releases the view tree and removes the root from the WindowManager.
     */
    public final void release(){
        // Children are released before the root leaves the window; a later show would act on views
        // no longer attached.
        releaseViews(this.rootView);
        windowManager.removeView(this.rootView);
    }
}
