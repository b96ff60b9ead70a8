/*
 * Writes slider progress as setting 2 of the panel's current effect through the record service,
 * encoding it with MikeSettings for MIKE and ReverbSettings for REVERB; other effect types are
 * ignored.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid.fxeffect.MikeSettings;
import com.fenreren.ie.lolaroid.fxeffect.ReverbSettings;
import com.fenreren.ie.lolaroid3.ui.ProgressListener;

final class EffectValueListenerTwo
  implements ProgressListener
{
  final QuickSettingPanel panel;

  EffectValueListenerTwo(QuickSettingPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void onProgress(int progress)
  {
    // REVERB has no body of its own and falls out of the switch to the final call.
    switch (this.panel.effectType)
    {
    default:
      return;
    case MIKE:
      this.panel.recordService.setEffectString(this.panel.effectId, 2, MikeSettings.toSettingString(2, progress));
      return;
    case REVERB:
    }
    this.panel.recordService.setEffectString(this.panel.effectId, 2, ReverbSettings.toSettingString(2, progress));
  }
}
