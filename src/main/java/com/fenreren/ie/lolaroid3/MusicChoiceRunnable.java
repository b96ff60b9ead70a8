/*
 * Runnable that runs MusicChoiceActivity.loadMusicList for the stored activity.
 */
package com.fenreren.ie.lolaroid3;

final class MusicChoiceRunnable
  implements Runnable
{
  final MusicChoiceActivity activity;

  MusicChoiceRunnable(MusicChoiceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    MusicChoiceActivity.loadMusicList(this.activity);
  }
}
