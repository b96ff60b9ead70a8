package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.ui.settings.NewAlertSettings;

/**
 * Update result callback that stores the result and shows or hides the new-version alert.
 */
final class UpdateCallback
  implements com.umeng.update.e_2
{
  final SettingsActivity activity;
  final NewAlertSettings settings;

  UpdateCallback(SettingsActivity paramSettingsActivity, NewAlertSettings paramNewAlertSettings)
  {
    this.activity = paramSettingsActivity;
    this.settings = paramNewAlertSettings;
  }

  @Override
  public final void a(int paramInt, com.umeng.update.f_2 paramUpdateInfo)
  {
    // Stored for every status, including ones that leave the alert unchanged.
    this.activity.updateInfo = paramUpdateInfo;
    switch (paramInt)
    {
    default:
      return;
    // Statuses 1 to 3 hide the alert; any status other than 0 to 3 leaves it as it is.
    case 1:
    case 2:
    case 3:
      this.settings.setAlertVisible(false);
      return;
    case 0:
    }
    // Only status 0 shows the alert.
    this.settings.setAlertVisible(true);
  }
}
