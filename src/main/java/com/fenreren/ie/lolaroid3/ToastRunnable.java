/*
 * Shows a short toast with the background-music error string; any exception raised while building
 * or showing it is caught, so it never leaves run.
 */
package com.fenreren.ie.lolaroid3;

import android.widget.Toast;

final class ToastRunnable
  implements Runnable
{
  final MusicChoiceActivity activity;

  ToastRunnable(MusicChoiceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    try
    {
      Toast.makeText(this.activity, R.string.background_music_error, Toast.LENGTH_SHORT).show();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
