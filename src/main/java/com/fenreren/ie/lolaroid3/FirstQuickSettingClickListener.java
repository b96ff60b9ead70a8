package com.fenreren.ie.lolaroid3;

import android.content.Intent;
import android.view.View;

/**
 * Opens the quick setting panel for the effect in slot 0 of the activity's quick record service.
 */
final class FirstQuickSettingClickListener implements View.OnClickListener {
    final FXPlayerActivity activity;
    
    FirstQuickSettingClickListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final Intent quickSettingPanelIntent = new Intent(this.activity,
                        QuickSettingPanel.class);
        final int effectType = this.activity.quickRecordService.effectAt(0).value();
        // The effect's value() is passed to the panel under this extra key, as the int it reads.
        quickSettingPanelIntent.putExtra("com.fenreren.ie.lolaroid3.service.QUICK_SETTING_TYPE", effectType);
        this.activity.startActivity(quickSettingPanelIntent);
    }

}
