/*
 * Checked-change listener that ignores every change; it holds the panel but never reads it.
 */
package com.fenreren.ie.lolaroid3;

import android.widget.CompoundButton;

final class NoOpCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final QuickSettingPanel panel;

  NoOpCheckedListener(QuickSettingPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
  }
}
