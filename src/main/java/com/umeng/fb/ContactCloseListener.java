/*
 * Click handler that delegates to the contact screen's goBack, leaving the navigation itself to
 * ContactActivity.
 */
package com.umeng.fb;

import android.view.View;

final class ContactCloseListener implements View.OnClickListener {
    final ContactActivity activity;

    ContactCloseListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
