/*
 * Plain holder of one list row's views, stored as the row's tag so rebinding skips findViewById
 * lookups.
 */
package com.fenreren.ie.lolaroid3.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

public final class RecordViewHolder {
	public LinearLayout container;
	public TextView nameView;
	public TextView timeView;
	public TextView lengthView;
	public TextView statusView;
	public ToggleButton checkBox;
}
