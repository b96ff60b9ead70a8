/*
 * On click, resets the panel's current effect in the record service, then calls the panel's
 * applyEffectValues so the reset values are applied.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

final class EffectResetClickListener
  implements View.OnClickListener
{
  final QuickSettingPanel panel;

  EffectResetClickListener(QuickSettingPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void onClick(View view)
  {
    this.panel.recordService.resetEffect(this.panel.effectId);
    this.panel.applyEffectValues();
  }
}
