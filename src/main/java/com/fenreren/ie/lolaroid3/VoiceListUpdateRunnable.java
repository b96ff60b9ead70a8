/*
 * Runs on the UI thread with records loaded in the background and, while the activity is running,
 * builds its grouped list by adding each record under a date header, records counts in the play
 * list tracker, then refreshes the adapter and empty text. When the list then holds two or more
 * entries, it calls access$4400 and shows the list hint.
 */
package com.fenreren.ie.lolaroid3;

import java.util.List;

import com.fenreren.ie.lolaroid3.analytics.PlayListTracker;
import com.fenreren.ie.lolaroid3.data.GroupedItem;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;

final class VoiceListUpdateRunnable
  implements Runnable
{
  final VoiceLoadRunnable parent;
  final List songs;

  VoiceListUpdateRunnable(VoiceLoadRunnable paramVoiceLoadRunnable, List paramList)
  {
    this.parent = paramVoiceLoadRunnable;
    this.songs = paramList;
  }

  @Override
  public final void run()
  {
    if (this.parent.activity.isRunning)
    {
      int i = this.songs.size();
      String previous = null;
      int j = 0;
      // Inserts a date header before the first record of each date.
      while (j < i)
      {
        String str = RecordDataHelper.getDateSection(((VoiceRecord)this.songs.get(j)).getTimeTag());
        // Each section is compared case-insensitively only with the previous record's section.
        // Example: dates A, A, B give header A, record, record, header B, record; A, B, A gives
        // three headers.
        if ((previous != null) && (str.equalsIgnoreCase(previous)))
        {
          str = previous;
        }
        else
        {
          this.parent.activity.listItems.add(new GroupedItem(str));
          this.parent.activity.dateSections.add(str);
        }
        this.parent.activity.listItems.add(this.songs.get(j));
        j++;
        previous = str;
      }
      PlayListTracker.getInstance().setInitialListSize(this.parent.activity.listItems.size() - this.parent.activity.dateSections.size());
      PlayListTracker.getInstance().setDateSectionSize(this.parent.activity.dateSections.size());
      this.parent.activity.listAdapter.notifyDataSetChanged();
      VoiceListActivity.access$4200(this.parent.activity);
      if (this.parent.activity.listItems.size() <= 0)
        this.parent.activity.emptyText.setText(this.parent.activity.getString(2131558449));
      else
        this.parent.activity.emptyText.setVisibility(4);
    }
    if (this.parent.activity.listItems.size() >= 2)
    {
      VoiceListActivity.access$4400(this.parent.activity);
      this.parent.activity.listHint.show();
    }
  }
}
