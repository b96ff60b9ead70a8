/*
 * Animation listener that acts when its animation ends: it hides the pulse image, shows both
 * indicator images, slides indicator B in with the fromlefttoheart animation and flips the
 * activity's paused flag.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class ShowFirstPanelAnimationListener implements
                Animation.AnimationListener {

    final FXPlayerActivity activity;
    
    ShowFirstPanelAnimationListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {

        this.activity.pulseImage.setVisibility(View.INVISIBLE);
        this.activity.indicatorImageB.setVisibility(View.VISIBLE);
        this.activity.indicatorImageA.setVisibility(View.VISIBLE);

        final Animation slideIn = AnimationUtils.loadAnimation(
                        this.activity, R.anim.fromlefttoheart);
        this.activity.indicatorImageB.startAnimation(slideIn);
        
        // paused is toggled, not set, so each end event inverts whatever value it finds.
        this.activity.paused = !this.activity.paused;
    }

    /**
     * Start and repeat events need no action.
     */
    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

}
