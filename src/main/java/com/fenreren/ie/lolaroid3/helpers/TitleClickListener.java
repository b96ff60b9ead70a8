/*
 * Tap handler that selects the row's title so its marquee scrolls; the adapter sets the title back
 * to unselected on every rebind.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.view.View;
import android.widget.TextView;

final class TitleClickListener implements View.OnClickListener {
    final MusicListAdapter adapter;
    final TextView titleView;

    TitleClickListener(MusicListAdapter musicListAdapter, TextView title) {
        this.adapter = musicListAdapter;
        this.titleView = title;
    }

    @Override
    public final void onClick(View v) {
        this.titleView.setSelected(true);
    }
}
