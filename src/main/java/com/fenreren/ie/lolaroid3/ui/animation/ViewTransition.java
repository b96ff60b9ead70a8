/*
 * Contract for showing or hiding a target inside a parent, moving toward or from point (toX, toY)
 * with the given interpolator and duration.
 */
package com.fenreren.ie.lolaroid3.ui.animation;

import android.view.View;
import android.view.animation.Interpolator;

public interface ViewTransition {
	public void animateIn(View parent, View target, float toX, float toY, Interpolator interpolator, int duration);
	public void animateOut(View parent, View target, float toX, float toY, Interpolator interpolator, int duration);
}
