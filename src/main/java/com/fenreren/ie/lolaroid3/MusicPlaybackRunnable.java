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

  MusicPlaybackRunnable(MusicHandler paramMusicHandler, boolean paramBoolean)
  {
    this.handler = paramMusicHandler;
    this.stopPlayback = paramBoolean;
  }

  @Override
  public final void run()
  {
    if (this.stopPlayback)
    {
      this.handler.activity.stopPlayer();
      return;
    }
    // The position is read when the thread runs, so a later message that changes it picks a
    // different item.
    this.handler.activity.playFile(((MusicItem)this.handler.activity.musicItems.get(this.handler.activity.position)).getPath());
  }
}
