package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.helpers.MusicItem;

/**
 * Starts or stops music playback off the handler's thread.
 */
final class MusicPlaybackRunnable
  implements Runnable
{
  final MusicHandler handler;
  final boolean stopPlayback;
  final int position;

  MusicPlaybackRunnable(MusicHandler handler, boolean stopPlayback)
  {
    this.handler = handler;
    this.stopPlayback = stopPlayback;
    this.position = handler.activity.position;
  }

  @Override
  public final void run()
  {
    if (this.stopPlayback)
    {
      this.handler.activity.stopPlayer();
      return;
    }
    // The position is taken on the handler's thread when the tap is handled, so a later message
    // that changes it does not change the item this thread plays.
    this.handler.activity.playFile(this.handler.activity.musicItems.get(this.position).getPath());
  }
}
