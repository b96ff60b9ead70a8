/*
 * Loads every voice record into a new list through RecordVoiceManager on the thread running this,
 * then hands the list to the activity's UI thread, where VoiceListUpdateRunnable groups and shows
 * it.
 */
package com.fenreren.ie.lolaroid3;

import java.util.ArrayList;

import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;

final class VoiceLoadRunnable
  implements Runnable
{
  final VoiceListActivity activity;

  VoiceLoadRunnable(VoiceListActivity paramVoiceListActivity)
  {
    this.activity = paramVoiceListActivity;
  }

  @Override
  public final void run()
  {
    ArrayList<VoiceRecord> localArrayList = new ArrayList<>();
    RecordVoiceManager.loadAllRecords(localArrayList);
    this.activity.runOnUiThread(new VoiceListUpdateRunnable(this, localArrayList));
  }
}
