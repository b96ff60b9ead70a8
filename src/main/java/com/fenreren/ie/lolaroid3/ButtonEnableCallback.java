/*
 * Disables the activity's check-update view at dispatch start when the connected network score is
 * 2, and re-enables it when the dispatch reports "Ignore" or "Finish".
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.callback.DispatchListener;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;

final class ButtonEnableCallback
  implements DispatchListener
{
  final AboutClickListener holder;

  ButtonEnableCallback(AboutClickListener listener)
  {
    this.holder = listener;
  }

  @Override
  public final void onStart()
  {
    if (DeviceInfo.getConnectedNetworkScore() == 2)
      this.holder.activity.checkUpdateView.setEnabled(false);
  }

  @Override
  public final void onValue(Object value)
  {
    // Any other value leaves the view's enabled state unchanged.
    if ((value.equals("Ignore")) || (value.equals("Finish")))
      this.holder.activity.checkUpdateView.setEnabled(true);
  }
}
