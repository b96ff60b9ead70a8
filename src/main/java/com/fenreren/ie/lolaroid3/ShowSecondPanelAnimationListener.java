/*
 * Animation listener that acts when its animation ends: it hides indicator B, shows the pulse
 * image, starts the pulserotate animation on it and flips the activity's paused flag.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

final class ShowSecondPanelAnimationListener implements
                Animation.AnimationListener {
    final FXPlayerActivity activity;
    
    ShowSecondPanelAnimationListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {

        this.activity.indicatorImageB.setVisibility(View.INVISIBLE);
        this.activity.pulseImage.setVisibility(View.VISIBLE);

        final Animation rotation = AnimationUtils.loadAnimation(this.activity,
                        R.anim.pulserotate);
        // This replaces any interpolator given in the animation resource, so the rotation runs at
        // a constant speed.
        rotation.setInterpolator(new LinearInterpolator());
        this.activity.pulseImage.startAnimation(rotation);
        // As in the first panel listener, paused is toggled rather than set, so each end event
        // inverts it.
        this.activity.paused = !this.activity.paused;
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

}
