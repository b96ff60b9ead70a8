/*
 * When the media player finishes a track, sends message 3 to the activity's handler, which clears
 * every item's selected state in the list.
 */
package com.fenreren.ie.lolaroid3;

import android.media.MediaPlayer;

final class PlaybackCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final MusicChoiceActivity activity;

  PlaybackCompletionListener(MusicChoiceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCompletion(MediaPlayer player)
  {
    this.activity.handler.sendEmptyMessage(3);
  }
}
