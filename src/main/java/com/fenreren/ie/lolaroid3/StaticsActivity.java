/*
 * Abstract base for plain activities that reports an analytics event named after the screen
 * whenever an instance is created.
 */
package com.fenreren.ie.lolaroid3;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fenreren.ie.lolaroid3.analytics.EventReporter;

public abstract class StaticsActivity extends Activity {

    public String getScreenName(){
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name comes from an overridable call, so a subclass can substitute its own.
        EventReporter.reportEvent(getScreenName());
    }
}
