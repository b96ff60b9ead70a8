package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.actions.UpdateAction;
import com.umeng.update.f_2;

final class UpdateCheckListener implements
                com.umeng.update.e_2 {
    final FXPlayerActivity activity;
    
    UpdateCheckListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The result is stored on the activity for every status. Only status 0 shows the update
     * dialog; all other statuses do nothing more.
     */
    @Override
    public final void a(final int status,
                                                     final f_2 updateInfo) {

        this.activity.updateAgent = updateInfo;

        switch (status) {
            case 0:

                new UpdateAction(this.activity,
                                this.activity.updateAgent).show();
                break;
            default:
                break;

        }
    }

}
