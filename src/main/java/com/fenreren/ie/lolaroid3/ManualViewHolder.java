/*
 * Holds one manual row's label and icon views, kept in the row's tag so recycled rows skip view
 * lookups.
 */
package com.fenreren.ie.lolaroid3;

import android.widget.ImageView;
import android.widget.TextView;

final class ManualViewHolder
{
  public ImageView icon;
  public TextView label;
  final ManualActivity activity;

  ManualViewHolder(ManualActivity activity)
  {
    this.activity = activity;
  }
}
