/*
 * Opens the voice list screen on click with an explicit intent carrying no extras; the player
 * activity is not finished, so it stays beneath.
 */
package com.fenreren.ie.lolaroid3;

import android.content.Intent;
import android.view.View;

final class VoiceListClickListener
  implements View.OnClickListener
{
  final FXPlayerActivity activity;

  VoiceListClickListener(FXPlayerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.startActivity(new Intent(this.activity, VoiceListActivity.class));
  }
}
