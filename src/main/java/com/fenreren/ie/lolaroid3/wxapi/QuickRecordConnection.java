/*
 * Service connection for WXEntryActivity. Once QuickRecordService is bound, it stores the service
 * on the activity, has the service dispatch its record state and unbinds at once. It then starts
 * AppPreferences.fxPlayerActivity in a new task, carrying the incoming intent's extras plus two
 * quick-record extras, and finishes the activity.
 */
package com.fenreren.ie.lolaroid3.wxapi;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.service.QuickRecordBinder;

final class QuickRecordConnection implements ServiceConnection {
    QuickRecordConnection(WXEntryActivity activity){
        this.activity=activity;
    }
    final WXEntryActivity activity;
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.service=((QuickRecordBinder)service).getService();
        activity.service.dispatchRecordState();
        // Unbinding right away does not stop the service, because WXEntryActivity.onCreate also
        // started it with startService.
        activity.unbindService(activity.serviceConnection);
        Intent intent=new Intent(activity, AppPreferences.fxPlayerActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras of the intent that launched the entry activity are passed on to the player
        // activity.
        intent.putExtras(activity.getIntent());
        intent.putExtra("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_MODE", 4096);
        intent.putExtra("com.fenreren.ie.lolaroid3.service.NEED_QUICK_SHARED", 8192);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.service=null;
    }
}
