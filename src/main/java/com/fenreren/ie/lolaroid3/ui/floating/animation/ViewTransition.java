/*
 * Contract for showing or hiding a view inside its parent, optionally animated around point x, y
 * with a given interpolator and duration.
 */
package com.fenreren.ie.lolaroid3.ui.floating.animation;

import android.view.View;
import android.view.animation.Interpolator;

public interface ViewTransition {
	public void show(View parent, View view, float x, float y, boolean animation, Interpolator interplator, int duration);
	public void hide(View parent, View view, float x, float y, boolean animation, Interpolator interplator, int duration);
}
