/*
 * Click listener keeping the CompactPanel it was built with; its empty onClick consumes taps
 * without further action.
 */
package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

final class FloatingMenuPanelClickListener implements View.OnClickListener {
    final CompactPanel owner;

    FloatingMenuPanelClickListener(CompactPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
    }
}
