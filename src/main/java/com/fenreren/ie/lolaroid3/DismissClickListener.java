/*
 * Click handler that dismisses the two-button dialog it was built with; the stored activity is
 * never read by the click.
 */
package com.fenreren.ie.lolaroid3;

import android.view.View;

import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

final class DismissClickListener
  implements View.OnClickListener
{
  final FXPlayerActivity activity;
  final TwoButtonDialog dialog;

  DismissClickListener(FXPlayerActivity activity, TwoButtonDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
