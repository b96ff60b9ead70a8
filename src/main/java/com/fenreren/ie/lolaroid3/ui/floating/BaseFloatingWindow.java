package com.fenreren.ie.lolaroid3.ui.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Base for overlay windows added straight to the WindowManager. Subclass view fields stay null
 * until initialize() has run.
 */
public abstract class BaseFloatingWindow
{
	/**
	 * Animation length in ms, used by the show() and moveTo() animations in subclasses.
	 */
	protected int duration = 350;
    protected Interpolator interpolator = null;
	protected Context context = null;

	protected abstract void attachView(Context context);
	protected abstract void bindViews();
	protected abstract void bindListeners();

	/**
	 * Set the animation duration to 300ms.
	 */
	public void useShortDuration(){
		duration = 300;
	}

	/**
	 * Constructor.
	 * @param context Context to be used.
	 */
	public BaseFloatingWindow(Context context){
		this.context = context;
	}

	/**
	 * Create a base config for layout parameters.
	 * @return Full-screen, non-focusable layout parameters anchored at the top left.
	 */
	protected static WindowManager.LayoutParams createWindowParams(){
		 WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	     layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
	     layoutParams.format = PixelFormat.TRANSLUCENT;
	     layoutParams.flags |= 8;
	     layoutParams.x=0;
	     layoutParams.y=0;
	     layoutParams.gravity = 51;
	     layoutParams.width = -1;
	     layoutParams.height = -1;

	     return layoutParams;
	}

	/**
	 * The order matters: the view must be attached before bindViews() looks up children, and
	 * bindListeners() uses those bound children. Call this before show(), hide() or moveTo().
	 */
	final public BaseFloatingWindow initialize()
	{
		//attach the floating window to the screen
		this.attachView(context);

		//set the default interpolator
		this.interpolator = new DecelerateInterpolator();

		//bind all views
		this.bindViews();

		//bind view listeners
		this.bindListeners();

		return this;
	}
}
