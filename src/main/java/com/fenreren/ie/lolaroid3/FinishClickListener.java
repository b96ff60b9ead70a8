/*
 * Click handler that only finishes the music-choice activity, returning to the screen beneath it.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final MusicChoiceActivity activity;

  FinishClickListener(MusicChoiceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
