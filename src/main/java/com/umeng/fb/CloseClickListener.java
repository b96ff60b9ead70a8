/*
 * Click handler that closes the conversation screen by finishing the ConversationActivity it was
 * built with.
 */
package com.umeng.fb;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    CloseClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }
}
