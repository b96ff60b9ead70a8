package com.fenreren.ie.lolaroid3;

import android.media.MediaPlayer;

/**
 * Reports finished playback to the activity's handler.
 */
final class PlaybackCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final MusicChoiceActivity activity;

  PlaybackCompletionListener(MusicChoiceActivity paramMusicChoiceActivity)
  {
    this.activity = paramMusicChoiceActivity;
  }

  @Override
  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    // Message 3 clears every selection in the list.
    this.activity.handler.sendEmptyMessage(3);
  }
}
