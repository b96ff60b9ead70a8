/*
 * Click listener holding the FloatingActionPanel it belongs to; its empty onClick makes the
 * container clickable and consumes taps on it.
 */
package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

final class FloatingActionPanelClickListener implements View.OnClickListener {
    final FloatingActionPanel owner;

    FloatingActionPanelClickListener(FloatingActionPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
