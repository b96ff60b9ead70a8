/*
 * Animates a target view in or out of a parent by combining three effects: a fade, a scale about
 * the target's centre between 20% and full size, and a translation. All three share one
 * interpolator and one duration. The entrance starts offset and ends at the target's laid-out
 * position. The exit runs the reverse, and when it ends a HideOnEndListener hides the parent.
 */
package com.fenreren.ie.lolaroid3.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class ScaleFadeTransition implements ViewTransition {

    @Override
    public final void animateIn(View parent, View target, float toX, float toY, Interpolator interpolator, int duration) {
        // Cancels any running animation so the new set does not start on top of it.
        target.clearAnimation();

        final AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        final ScaleAnimation scale = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The start offset is the point (toX, toY) measured from the parent's centre. For example,
        // a 400-wide parent with toX 100 starts the target 100 - 200 = -100 pixels, that is left
        // of its final spot.
        final TranslateAnimation move = new TranslateAnimation(
                toX - parent.getWidth() * 0.5f, 0,
                toY - parent.getHeight() * 0.5f, 0);

        // Passing true makes all three children use the interpolator set on the set.
        final AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(alpha);
        animation.addAnimation(scale);
        animation.addAnimation(move);
        animation.setInterpolator(interpolator);
        animation.setDuration(duration);

        target.startAnimation(animation);
        // The entrance shows the parent immediately, while the exit hides it only once its
        // animation has finished.
        parent.setVisibility(View.VISIBLE);
    }

    @Override
    public final void animateOut(final View parent, final View target, float toX, float toY, Interpolator interpolator, int duration) {
        target.clearAnimation();

        final AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        final ScaleAnimation scale = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        final TranslateAnimation move = new TranslateAnimation(
                0, toX - parent.getWidth() * 0.5f,
                0, toY - parent.getHeight() * 0.5f);

        final AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(alpha);
        animation.addAnimation(scale);
        animation.addAnimation(move);
        animation.setInterpolator(interpolator);
        animation.setDuration(duration);
        // Hides the parent rather than the target once the exit finishes; without this listener
        // the parent would stay visible after the fade-out.
        animation.setAnimationListener(new HideOnEndListener(parent));

        target.startAnimation(animation);
    }

}
