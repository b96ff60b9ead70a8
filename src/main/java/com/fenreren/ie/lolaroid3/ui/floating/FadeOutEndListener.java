/*
 * Animation listener that, once a fade-out on a FloatingDraggableButton ends, makes that button's
 * root view INVISIBLE; its repeat and start callbacks have empty bodies.
 */
package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutEndListener implements Animation.AnimationListener {
    final FloatingDraggableButton owner;

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Runs only after the animation finishes, so the fade stays on screen until its end.
        owner.rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    FadeOutEndListener(FloatingDraggableButton owner) {
        this.owner = owner;
    }
}
