/*
 * Reads the dispatched value as a Boolean and checks or unchecks the activity's monitor toggle to
 * match; onStart does nothing.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.callback.DispatchListener;

final class FxToggleCallback
  implements DispatchListener
{
  final FXPlayerActivity activity;

  FxToggleCallback(FXPlayerActivity activity)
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
    // A value that is not a Boolean fails this cast.
    if (((Boolean)value).booleanValue())
    {
      FXPlayerActivity.checkMonitorToggle(this.activity);
      return;
    }
    FXPlayerActivity.uncheckMonitorToggle(this.activity);
  }
}
