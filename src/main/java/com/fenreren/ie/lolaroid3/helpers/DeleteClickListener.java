/*
 * Click handler for a row's trash button that hands the row position, boxed as an Integer, to the
 * adapter's handler as message code 2, leaving the action to whoever handles that code.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    
    final MusicListAdapter adapter;
    final int position;

    DeleteClickListener(MusicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.handler.sendMessage(adapter.handler.obtainMessage(
                2, Integer.valueOf(position)));
    }
}
