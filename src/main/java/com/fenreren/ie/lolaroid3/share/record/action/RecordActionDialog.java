/*
 * Puts a yes/no confirmation in front of an action on one VoiceRecord: subclasses set up the
 * dialog in initDialog, gate the action in canApply and run it in apply, while showDialog either
 * asks first or, with a true flag, applies straight away.
 */
package com.fenreren.ie.lolaroid3.share.record.action;

import android.content.Context;
import android.view.View;

import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.ui.dialog.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialog.YesNoDialog;

public abstract class RecordActionDialog {
  private VoiceRecord record = null;
  private YesNoDialog dialog = null;
  private boolean flag = false;

  public RecordActionDialog(Context context, VoiceRecord record) {
    this.record = record;
    dialog =
        (YesNoDialog) DialogFactory.create(DialogFactory.DialogType.YES_OR_NO_DIALOG, context);


    dialog.setCanceledOnTouchOutside(false);
    // Runs before subclass fields are assigned, so overrides must not rely on them.
    initDialog(dialog);

  }

  public abstract void initDialog(YesNoDialog dialog);

  public abstract boolean canApply(VoiceRecord record, boolean flag);

  public abstract void apply(VoiceRecord record, boolean flag);

  public abstract void onCancel();

  public void showDialog(final boolean flag) {
    this.flag = flag;

    if (!flag) {

      dialog.setYesListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (canApply(record, RecordActionDialog.this.flag)) {

            RecordActionDialog.this.apply(record, RecordActionDialog.this.flag);
          }
          // Closes whether or not canApply allowed the action.
          dialog.dismiss();
        }
      });

      dialog.setNoListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          RecordActionDialog.this.onCancel();
          dialog.dismiss();
        }
      });

      dialog.show();

    } else {
      if (canApply(record, flag)) {

        RecordActionDialog.this.apply(record, flag);
      }
    }

  }

  /**
   * Skips canApply and the dialog, reusing the flag of the last showDialog call, or false if there
   * was none.
   */
  protected void applyDirectly() {
    apply(record, flag);
  }

}
