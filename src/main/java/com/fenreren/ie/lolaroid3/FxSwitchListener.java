/*
 * Saves the floating-button switch state and shows or hides the floating button through the quick
 * record service when one is bound.
 */
package com.fenreren.ie.lolaroid3;

import android.widget.CompoundButton;

import com.fenreren.ie.lolaroid3.data.AppSettings;

final class FxSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  final FXPlayerActivity activity;

  FxSwitchListener(FXPlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      AppSettings.saveFloatingButtonOpen(true);
      // The preference is saved before this check, so the choice is kept even while the service
      // field is still null.
      if (this.activity.quickRecordService != null)
        this.activity.quickRecordService.showFloatingButton();
      return;
    }
    AppSettings.saveFloatingButtonOpen(false);
    if (this.activity.quickRecordService != null)
      this.activity.quickRecordService.hideFloatingButton();
  }
}
