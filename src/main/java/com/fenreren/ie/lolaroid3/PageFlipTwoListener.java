/*
 * Switches from the beats panel to the voice panel: hides the first, shows the second, then plays
 * a push-left-out animation on the beats panel and a push-right-in animation on the voice panel.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;
import android.view.animation.AnimationUtils;

final class PageFlipTwoListener
  implements View.OnClickListener
{
  final FXPlayerActivity activity;

  PageFlipTwoListener(FXPlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.beatsPanel.setVisibility(View.GONE);
    this.activity.voicePanel.setVisibility(View.VISIBLE);
    this.activity.beatsPanel.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.fx_push_left_out));
    this.activity.voicePanel.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.fx_push_right_in));
  }
}
