/*
 * Maps message codes to actions on the settings screen: 1 and 2 both refresh the settings, 3 and 4
 * show the error messages with codes -4101 and -4103, and any other code is ignored.
 */
package com.fenreren.ie.lolaroid3;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.fenreren.ie.lolaroid3.helpers.ErrorMessages;

@SuppressLint({"HandlerLeak"})
final class SettingsHandler extends Handler
{
  final SettingsActivity activity;

  SettingsHandler(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      this.activity.refreshSettings();
      return;
    case 2:
      this.activity.refreshSettings();
      return;
    case 3:
      ErrorMessages.showMessage(this.activity, -4101, 1);
      return;
    case 4:
      ErrorMessages.showMessage(this.activity, -4103, 1);
      return;
    default:
      return;
    }
  }
}
