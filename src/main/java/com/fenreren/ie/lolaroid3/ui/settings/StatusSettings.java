/*
 * Preference row that shows a status string in the R.layout.preference_status widget. setStatus
 * stores the text and updates the bound TextView if there is one. onBindView applies the stored
 * text to each newly bound view, so text set before the row is shown is not lost. Because
 * isPersistent returns false, the status is never written to shared preferences.
 */
package com.fenreren.ie.lolaroid3.ui.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenreren.ie.lolaroid3.R;

public class StatusSettings extends Preference {
    private TextView statusView=null;
    /**
     * Stays null until setStatus is called, and the TextView then shows no text.
     */
    private String status=null;

    public StatusSettings(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.preference_status);
    }

    public StatusSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_status);
    }

    public final void setStatus(String status){
        if(statusView!=null)statusView.setText(status);
        this.status=status;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        statusView=(TextView)view.findViewById(R.id.tv_status);
        statusView.setText(status);
    }
}
