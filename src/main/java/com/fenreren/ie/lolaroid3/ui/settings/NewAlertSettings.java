/*
 * Preference row that shows or hides a new-alert marker inside the R.layout.new_alert widget
 * layout. setAlertVisible stores the wanted state and applies it at once if a row view is already
 * bound. onBindView finds the marker again each time a row view is bound and applies the stored
 * state, so a call made before binding still takes effect. isPersistent returns false, so the
 * Preference framework does not save the value.
 */
package com.fenreren.ie.lolaroid3.ui.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.R;

public class NewAlertSettings extends Preference {
    /**
     * Cached from the most recently bound row view; null until onBindView first runs.
     */
    private TextView statusView=null;
    private boolean visible=false;

    public NewAlertSettings(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.new_alert);
    }

    public NewAlertSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.new_alert);
    }

    public NewAlertSettings(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.new_alert);
    }

    public final void setAlertVisible(boolean visible){
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // when the marker is toggled.
        if(statusView!=null)statusView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
        this.visible=visible;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        statusView=(TextView)view.findViewById(R.id.tv_new_alert);
        statusView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

}
