/*
 * Writes slider progress for the third control of the panel's current effect: MIKE stores it as
 * setting 3 via MikeSettings, REVERB as setting 9 via ReverbSettings, and other types are ignored.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid.fxeffect.MikeSettings;
import com.fenreren.ie.lolaroid.fxeffect.ReverbSettings;
import com.fenreren.ie.lolaroid3.ui.ProgressListener;

final class EffectValueListenerThree
  implements ProgressListener
{
  final QuickSettingPanel panel;

  EffectValueListenerThree(QuickSettingPanel panel)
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
      this.panel.recordService.setEffectString(this.panel.effectId, 3, MikeSettings.toSettingString(3, progress));
      return;
    case REVERB:
    }
    this.panel.recordService.setEffectString(this.panel.effectId, 9, ReverbSettings.toSettingString(9, progress));
  }
}
