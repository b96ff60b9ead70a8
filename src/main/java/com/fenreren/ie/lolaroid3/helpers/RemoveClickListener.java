/*
 * Click handler for a row's remove button; it posts message code 2 with the boxed row position,
 * the same code and payload that DeleteClickListener sends.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.view.View;

final class RemoveClickListener implements View.OnClickListener {
    
    final MusicListAdapter adapter;
    final int position;

    RemoveClickListener(MusicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.handler.sendMessage(adapter.handler.obtainMessage(
                2, Integer.valueOf(position)));
    }
}
