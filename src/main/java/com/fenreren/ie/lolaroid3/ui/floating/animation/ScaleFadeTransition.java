/*
 * Animates a floating view in and out of its parent by combining a fade, a scale from 20% and a
 * slide between a given point and the view's resting place. All three run in one AnimationSet that
 * shares the caller's interpolator and duration. show and hide mirror each other: show runs the
 * set forward and makes the parent visible at once. hide runs it backward and hides the parent
 * only when the animation ends, or immediately when animation is off.
 */
package com.fenreren.ie.lolaroid3.ui.floating.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class ScaleFadeTransition implements ViewTransition {


	public void show(final View parent, final View view, float x, float y,
			boolean isAnimate, Interpolator interpolator, int duration) {
		// reset animation.
		view.clearAnimation();

		if (isAnimate) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
			// Scaling pivots on the view's own center, so the view grows from 20% in place while
			// the translation moves it.
			ScaleAnimation scaleAnimatin = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			// The start offset is measured from the parent's center: with a 400x300 parent and
			// x=100, y=50 the view begins shifted by -200, -100 px and slides to 0, 0.
			TranslateAnimation translateAnimation = new TranslateAnimation(x - 0.5f * parent.getWidth(), 0, y - 0.5f * parent.getHeight(), 0);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(alphaAnimation);
			animationSet.addAnimation(scaleAnimatin);
			animationSet.addAnimation(translateAnimation);
			animationSet.setInterpolator(interpolator);
			animationSet.setDuration(duration);
			view.startAnimation(animationSet);
		}
		parent.setVisibility(View.VISIBLE);
	}

	public void hide(final View parent, View view, float x, float y,
			boolean isAnimate, Interpolator interpolator, int duration) {
		view.clearAnimation();

		if (isAnimate) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
			ScaleAnimation scaleAnimatin = new ScaleAnimation(1f, 0.2f, 1f, 0.2f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, x - 0.5f * parent.getWidth(), 0, y - 0.5f * parent.getHeight());
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(alphaAnimation);
			animationSet.addAnimation(scaleAnimatin);
			animationSet.addAnimation(translateAnimation);
			animationSet.setInterpolator(interpolator);
			animationSet.setDuration(duration);
			// The parent stays visible until the set ends so the shrinking view can be seen, and
			// only then becomes invisible.
			animationSet.setAnimationListener(
					new Animation.AnimationListener() {
						public void onAnimationEnd(Animation animation) {
							parent.setVisibility(View.INVISIBLE);
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationStart(Animation animation) {
						}
					}
					);
			view.startAnimation(animationSet);
		} else {
			parent.setVisibility(View.INVISIBLE);
		}
	}

}
