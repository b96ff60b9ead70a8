/*
 * When the dispatch delivers any value, clears the saved unread-record flag and then finishes the
 * player activity; the value itself is ignored and onStart does nothing.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.callback.DispatchListener;
import com.fenreren.ie.lolaroid3.data.AppSettings;

final class ExitCallback
  implements DispatchListener
{
  final FXPlayerActivity activity;

  ExitCallback(FXPlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onStart()
  {
  }

  @Override
  public final void onValue(Object value)
  {
    AppSettings.saveHasUnreadRecord(false);
    this.activity.finish();
  }
}
