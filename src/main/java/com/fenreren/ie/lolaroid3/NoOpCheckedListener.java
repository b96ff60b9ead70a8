package com.fenreren.ie.lolaroid3;

import android.widget.CompoundButton;

/**
 * Ignores every checked change; setting it replaces any earlier listener.
 */
final class NoOpCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final QuickSettingPanel panel;

  NoOpCheckedListener(QuickSettingPanel paramQuickSettingPanel)
  {
    this.panel = paramQuickSettingPanel;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
  }
}
