/*
 * Links the quick settings panel to the record service: on connect it stores the service taken
 * from the binder and refreshes the effect, and on disconnect it clears the reference.
 */
package com.fenreren.ie.lolaroid3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenreren.ie.lolaroid3.service.QuickRecordBinder;

final class QuickSettingServiceConnection
  implements ServiceConnection
{
  final QuickSettingPanel panel;

  QuickSettingServiceConnection(QuickSettingPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    // The binder must be a QuickRecordBinder, or this cast fails.
    this.panel.recordService = ((QuickRecordBinder)service).getService();
    this.panel.refreshEffect();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    this.panel.recordService = null;
  }
}
