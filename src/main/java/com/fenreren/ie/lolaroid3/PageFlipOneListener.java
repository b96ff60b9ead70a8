/*
 * Switches from the beats panel to the effect panel: hides the first, shows the second, then plays
 * a push-right-out animation on the beats panel and a push-left-in animation on the effect panel.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;
import android.view.animation.AnimationUtils;

final class PageFlipOneListener
  implements View.OnClickListener
{
  final FXPlayerActivity activity;

  PageFlipOneListener(FXPlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.beatsPanel.setVisibility(View.GONE);
    this.activity.effectPanel.setVisibility(View.VISIBLE);
    this.activity.beatsPanel.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.fx_push_right_out));
    this.activity.effectPanel.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.fx_push_left_in));
  }
}
