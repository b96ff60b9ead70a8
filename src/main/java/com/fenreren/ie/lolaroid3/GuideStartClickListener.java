/*
 * Launches the player activity from the last user-guide page with the first-launch extra set to
 * true, then finishes the guide activity.
 */
package com.fenreren.ie.lolaroid3;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

final class GuideStartClickListener
  implements View.OnClickListener
{
  final UserGuidePagerAdapter adapter;
  final Button button;

  GuideStartClickListener(UserGuidePagerAdapter adapter, Button button)
  {
    this.adapter = adapter;
    this.button = button;
  }

  @Override
  public final void onClick(View view)
  {
    // Disabled at once so repeated taps cannot start the player twice before the guide closes.
    this.button.setEnabled(false);
    Intent intent = new Intent(this.adapter.activity, AppPreferences.fxPlayerActivity);
    intent.putExtra(AppPreferences.firstLaunchKey, true);
    // With CLEAR_TOP added below, an existing player instance in the task is reused and activities
    // above it are removed.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    this.adapter.activity.startActivity(intent);
    this.adapter.activity.finish();
  }
}
