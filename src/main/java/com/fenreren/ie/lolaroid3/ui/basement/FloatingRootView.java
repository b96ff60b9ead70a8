/*
 * RelativeLayout whose touch handling can be switched off; while it is disabled, every touch event
 * is swallowed before any child sees it.
 */
package com.fenreren.ie.lolaroid3.ui.basement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FloatingRootView extends RelativeLayout {

    /**
     * Starts enabled, so the layout behaves like a plain RelativeLayout until it is told
     * otherwise.
     */
    private boolean touchEnabled = true;

    public FloatingRootView(Context context) {
        super(context);
    }

    public FloatingRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super claims the event, so neither the children nor this
        // layout's touch handling receive it.
        return touchEnabled ? super.dispatchTouchEvent(ev) : true;
    }

}
