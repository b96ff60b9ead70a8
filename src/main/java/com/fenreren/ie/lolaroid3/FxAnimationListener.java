/*
 * Drives the player's countdown by chaining step animations: each time one ends, this listener
 * swaps the countdown image, loads a fresh step animation wired to the activity's shared
 * countdownListener, and lowers countdownSeconds. The activity's countdownAnimation,
 * countdownSeconds and countdownText fields are the shared state, and countdownSeconds alone picks
 * the next image.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class FxAnimationListener
  implements Animation.AnimationListener
{
  final FXPlayerActivity activity;

  FxAnimationListener(FXPlayerActivity activity)
  {
    this.activity = activity;
  }

  // Steps the countdown image 2 -> 1 -> 0 and hides it once the countdown is over.
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // Cleared first so that the default branch, which loads nothing, leaves it null and no further
    // animation is started below.
    this.activity.countdownAnimation = null;
    switch (this.activity.countdownSeconds)
    {
    case 0:
      this.activity.countdownText.setBackgroundResource(R.drawable.fx_countdown_go);
      this.activity.countdownAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.fx_countdown_step);
      this.activity.countdownAnimation.setAnimationListener(this.activity.countdownListener);
      // -1 sends the next animation end into the default branch, which ends the countdown.
      this.activity.countdownSeconds = -1;
      break;
    case 1:
      this.activity.countdownText.setBackgroundResource(R.drawable.fx_countdown_1);
      this.activity.countdownAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.fx_countdown_step);
      this.activity.countdownAnimation.setAnimationListener(this.activity.countdownListener);
      this.activity.countdownSeconds = 0;
      break;
    case 2:
      this.activity.countdownText.setBackgroundResource(R.drawable.fx_countdown_2);
      this.activity.countdownAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.fx_countdown_step);
      this.activity.countdownAnimation.setAnimationListener(this.activity.countdownListener);
      this.activity.countdownSeconds = 1;
      break;
    default:
      // Trace from 2: successive ends show image 2, then 1, then go, and the following end lands
      // here, hides the text and resets the count to 3.
      this.activity.countdownSeconds = 3;
      this.activity.countdownText.setVisibility(View.GONE);
      break;
    }
    if (this.activity.countdownAnimation != null)
      this.activity.countdownText.startAnimation(this.activity.countdownAnimation);
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
