package com.fenreren.ie.lolaroid3;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener
  implements View.OnClickListener
{
  final FXPlayerActivity activity;

  SettingsClickListener(FXPlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, SettingsActivity.class);
    // Passes the activity's updateInfo value under the key "update_info_has_known" so the
    // settings screen can read it.
    intent.putExtra("update_info_has_known", this.activity.updateInfo);
    this.activity.startActivity(intent);
  }
}
