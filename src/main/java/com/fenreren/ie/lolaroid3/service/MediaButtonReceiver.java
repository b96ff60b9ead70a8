/*
 * Turns headset-hook button releases into quick-record broadcasts. A press counts as a single
 * click when it comes more than 700 ms after the last recorded press, or when it is the first
 * press after a reset. A second press within 700 ms counts as a double click. The click count and
 * time are static, so they carry over between onReceive calls.
 */
package com.fenreren.ie.lolaroid3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.fenreren.ie.lolaroid3.LolaroidApplication;

public class MediaButtonReceiver extends BroadcastReceiver {
    private static int clickCount = 0;
    private static long lastClickTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String intentAction = intent.getAction();
        KeyEvent key = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key-up of a headset-hook media-button event counts, so each physical press is
        // counted once, on release.
        if(!Intent.ACTION_MEDIA_BUTTON.equals(intentAction) ||
            key.getAction() != KeyEvent.ACTION_UP || KeyEvent.KEYCODE_HEADSETHOOK != key.getKeyCode()) {
            return;
        }

        long clickTime = key.getEventTime();
        // Example: presses at 1000 and 1500 ms first give a single click (lastClickTime 0, count
        // 1), then a double click (gap 500, count 2). A press at 3000 ms then starts over as a
        // single click, because the double click zeroed both fields.
        if (lastClickTime != 0 && clickTime - lastClickTime > 700) {
            lastClickTime = clickTime;
            clickCount = 1;
            if (LolaroidApplication.isActivityOnTop(LolaroidApplication.getContext().getPackageName(), ".FXPlayerActivity")) {
                Intent startIntent = new Intent("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD_SERVICE.ONCE_CLICK");
                context.sendBroadcast(startIntent);
            }
        } else {
            clickCount++;
            if (clickCount < 2) {
                lastClickTime = clickTime;
                if (clickCount == 1 && LolaroidApplication.isActivityOnTop(LolaroidApplication.getContext().getPackageName(), ".FXPlayerActivity")) {
                    Intent startIntent = new Intent("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD_SERVICE.ONCE_CLICK");
                    context.sendBroadcast(startIntent);
                }
            } else if(clickCount >= 2) {
                clickCount = 0;
                lastClickTime = 0;
                // Unlike single clicks, this is sent whatever activity is on top, and the pair's
                // first press has already sent a single-click broadcast.
                Intent startIntent = new Intent("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD_SERVICE.DOUBLE_CLICK");
                context.sendBroadcast(startIntent);
            }
        }
    }
}
