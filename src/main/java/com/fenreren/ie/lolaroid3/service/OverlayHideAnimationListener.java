/*
 * Hides the floating record window's root view once its hide animation ends. It sets the view
 * INVISIBLE rather than GONE, so the view keeps its layout space.
 */
package com.fenreren.ie.lolaroid3.service;

import android.view.View;
import android.view.animation.Animation;

final class OverlayHideAnimationListener implements Animation.AnimationListener {

    final FloatingRecordWindow owner;

    /**
     * Constructor for {@link FloatingRecordWindow} Hide Animation Listener
     * 
     * @param owner
     *        An instance of {@link FloatingRecordWindow}
     */
    OverlayHideAnimationListener(FloatingRecordWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This runs only at the end, so the view stays visible while the animation plays.
        owner.rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
