/*
 * Plain data for one manual row: icon resource id (-1 for none), label resource id and text size.
 */
package com.fenreren.ie.lolaroid3;

final class ManualItem
{
  public int iconResId;

  public int labelResId;

  public float textSize;

  final ManualActivity activity;

  ManualItem(ManualActivity activity)
  {
    this.activity = activity;
  }
}
