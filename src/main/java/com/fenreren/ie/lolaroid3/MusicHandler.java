/*
 * Handles the music-choice screen's messages: 1 marks one item deletable and saves its path, 2
 * toggles playback of a tapped item, 3 clears every selection, and 4 hides the status view and
 * shows the list. Messages 1 and 2 carry the item position as an Integer in obj and store it in
 * the activity's position field.
 */
package com.fenreren.ie.lolaroid3;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.helpers.MusicItem;

import java.util.Iterator;

final class MusicHandler extends Handler
{
  final MusicChoiceActivity activity;

  MusicHandler(MusicChoiceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
    {
      this.activity.position = ((Integer)message.obj).intValue();
      Iterator iterator = this.activity.musicItems.iterator();
      while (iterator.hasNext())
        ((MusicItem)iterator.next()).setDeletable(false);
      // Clearing the flag on every item first keeps at most one item deletable, and that item's
      // path becomes the saved music path.
      this.activity.musicItems.get(this.activity.position).setDeletable(true);
      this.activity.musicAdapter.notifyDataSetChanged();
      AppPreferences.setSavedMusicPath(this.activity, this.activity.musicItems.get(this.activity.position).getPath());
      break;
    }
    case 2:
    {
      this.activity.position = ((Integer)message.obj).intValue();
      // Read before the clearing loop, which would make every item unselected. Example: tapping
      // the selected item gives true, so it ends unselected and the new thread stops playback
      // instead of playing.
      boolean wasSelected = this.activity.musicItems.get(this.activity.position).isSelected();
      Iterator iterator = this.activity.musicItems.iterator();
      while (iterator.hasNext())
        ((MusicItem)iterator.next()).setSelected(false);
      this.activity.musicItems.get(this.activity.position).setSelected(!wasSelected);
      this.activity.musicAdapter.notifyDataSetChanged();
      new Thread(new MusicPlaybackRunnable(this, wasSelected)).start();
      break;
    }
    case 3:
    {
      Iterator iterator = this.activity.musicItems.iterator();
      while (iterator.hasNext())
        ((MusicItem)iterator.next()).setSelected(false);
      this.activity.musicAdapter.notifyDataSetChanged();
      break;
    }
    case 4:
      this.activity.statusView.setVisibility(View.GONE);
      MusicChoiceActivity.showMusicList(this.activity);
      break;
    default:
      break;
    }
  }
}
