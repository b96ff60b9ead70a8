/*
 * Click listener holding its FloatingFourButtonPanel; its empty onClick makes the container
 * clickable and consumes taps landing on it.
 */
package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

final class FloatingFourButtonPanelClickListener implements android.view.View.OnClickListener {
    final FloatingFourButtonPanel owner;

    FloatingFourButtonPanelClickListener(FloatingFourButtonPanel ownerpanel) {
        owner = ownerpanel;
    }

    @Override
    public final void onClick(View v) {
    }
}
