package com.fenreren.ie.lolaroid3;

import android.view.View;

/**
 * Click handler that closes the music choice screen.
 */
final class FinishClickListener
  implements View.OnClickListener
{
  final MusicChoiceActivity activity;

  FinishClickListener(MusicChoiceActivity paramMusicChoiceActivity)
  {
    this.activity = paramMusicChoiceActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
