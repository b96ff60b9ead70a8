/*
 * Click handler for a row's download button: it posts message code 1 carrying the boxed row
 * position to the adapter's handler, leaving the action to whoever handles that code.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.view.View;

final class SelectClickListener implements View.OnClickListener {
    final MusicListAdapter adapter;
    final int position;

    SelectClickListener(MusicListAdapter musicListAdapter, int position) {
        this.adapter = musicListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.handler.sendMessage(adapter.handler.obtainMessage(
                1, Integer.valueOf(position)));
    }

}
