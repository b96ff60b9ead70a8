package com.fenreren.ie.lolaroid3;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener
  implements View.OnClickListener
{
  final FXPlayerActivity activity;

  SettingsClickListener(FXPlayerActivity paramFXPlayerActivity)
  {
    this.activity = paramFXPlayerActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, SettingsActivity.class);
    // Passes the activity's updateInfo value under the key "update_info_has_known" so the
    // settings screen can read it.
    localIntent.putExtra("update_info_has_known", this.activity.updateInfo);
    this.activity.startActivity(localIntent);
  }
}
