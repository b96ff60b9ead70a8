/*
 * Callback from the update-check library that stores the latest response on the activity and
 * starts an UpdateAction only when the status is 0.
 */
package com.fenreren.ie.lolaroid3;

import com.fenreren.ie.lolaroid3.actions.UpdateAction;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateCheckListener implements
                UmengUpdateListener {
    final FXPlayerActivity activity;
    
    UpdateCheckListener(final FXPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdateReturned(final int status,
                                                     final UpdateResponse updateInfo) {

        // This is stored before the switch, so even a non-zero status replaces the previous
        // updateInfo.
        this.activity.updateInfo = updateInfo;

        switch (status) {
            case 0:

                new UpdateAction(this.activity,
                                this.activity.updateInfo).start();
                break;
            default:
                break;

        }
    }

}
