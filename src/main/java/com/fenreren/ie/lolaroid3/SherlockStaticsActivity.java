/*
 * Base activity for action-bar screens that reports one analytics event, named after the screen,
 * on each creation.
 */
package com.fenreren.ie.lolaroid3;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.actionbarsherlock.app.SherlockActivity;
import com.fenreren.ie.lolaroid3.analytics.EventReporter;

public class SherlockStaticsActivity extends SherlockActivity {
    /**
     * Uses the runtime subclass's simple name, so each subclass reports under its own name unless
     * it overrides this.
     */
    public String getScreenName(){
        return this.getClass().getSimpleName();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.reportEvent(getScreenName());
    }
}
