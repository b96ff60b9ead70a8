/*
 * Watches phone-state broadcasts for QuickRecordService. When a call starts ringing, it notifies
 * the record listeners and saves a flag marking an unfinished record. When the line goes idle, it
 * only logs. Outgoing-call broadcasts are ignored.
 */
package com.fenreren.ie.lolaroid3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fenreren.ie.lolaroid3.data.AppSettings;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;

final class PhoneStateReceiver extends BroadcastReceiver {

    final QuickRecordService service;

    /**
     * Constructor for Phone State Receiver
     * 
     * @param service
     *        An instance of {@link QuickRecordService}
     */
    PhoneStateReceiver(QuickRecordService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The call state comes from TelephonyManager rather than from intent extras, so every
        // other action reaching this receiver triggers the check.
        if (!intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (telephony.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    DebugLog.logDebugWithTag(QuickRecordService.class.getSimpleName(), "New Call Coming.");
                    service.notifyRecordListeners();
                    // The idle branch below does not clear this flag.
                    AppSettings.saveHasUnfinishedRecord(true);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    DebugLog.logDebugWithTag(QuickRecordService.class.getSimpleName(), "Call Over.");
                    break;
                // The off-hook state of an answered call lands here and does nothing.
                default:
                    break;
            }
        }
    }
}
