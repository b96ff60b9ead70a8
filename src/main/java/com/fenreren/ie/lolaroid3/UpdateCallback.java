/*
 * Receives an update check result, stores the response on the settings activity, and makes the
 * new-update alert visible for status 0 and hidden for statuses 1, 2 and 3.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.ui.settings.NewAlertSettings;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateCallback
  implements UmengUpdateListener
{
  final SettingsActivity activity;
  final NewAlertSettings settings;

  UpdateCallback(SettingsActivity activity, NewAlertSettings settings)
  {
    this.activity = activity;
    this.settings = settings;
  }

  @Override
  public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
  {
    this.activity.updateInfo = updateInfo;
    switch (updateStatus)
    {
    // Other statuses leave the alert as it was, though the response is still stored above.
    default:
      return;
    case 1:
    case 2:
    case 3:
      this.settings.setAlertVisible(false);
      return;
    case 0:
    }
    this.settings.setAlertVisible(true);
  }
}
