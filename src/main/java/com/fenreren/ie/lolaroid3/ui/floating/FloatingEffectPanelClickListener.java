/*
 * Click listener holding its FloatingEffectPanel; the empty onClick makes the container clickable
 * and consumes taps on it.
 */
package com.fenreren.ie.lolaroid3.ui.floating;

import android.view.View;

final class FloatingEffectPanelClickListener implements android.view.View.OnClickListener {
    final FloatingEffectPanel owner;

    FloatingEffectPanelClickListener(FloatingEffectPanel ownerpanel) {
        owner = ownerpanel;
    }

    @Override
    public final void onClick(View v) {
    }
}
