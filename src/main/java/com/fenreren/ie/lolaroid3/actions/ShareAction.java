/*
 * Shares a voice record through the WeChat session share method after a connectivity check.
 * perform reports a start, then runs a ConnectivityAction that holds the share method and reports
 * back to this action. This action passes on to its own listener only a failed check (false) and
 * the share method's success or error message.
 */
package com.fenreren.ie.lolaroid3.actions;

import android.content.Context;
import android.os.Bundle;

import com.fenreren.ie.lolaroid3.callback.DispatchListener;
import com.fenreren.ie.lolaroid3.callback.EventDispatcher;
import com.fenreren.ie.lolaroid3.cloud.api.ResultListener;
import com.fenreren.ie.lolaroid3.share.method.WeChatSessionShareMethod;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

public final class ShareAction extends EventDispatcher implements DispatchListener, ResultListener {

    private VoiceRecord record = null;
    private Bundle extras = null;

    public ShareAction(Context context, VoiceRecord record, Bundle extras){
        super(context);
        this.record = record;
        this.extras = extras;
    }

    /**
     * The start from the connectivity check is ignored, because perform has already called
     * notifyStart.
     */
    @Override
    public final void onStart(){
    }

    @Override
    public final void onValue(Object value){
        // True is dropped because the share result follows it. The cast assumes the connectivity
        // action reports only Boolean values, which its code does.
        if( !((Boolean) value) ) notifyValue(value);
    }

    @Override
    public final void onSuccess(String message){
        // The success message becomes this action's final value, and an error message is passed on
        // the same way.
        notifyValue(message);
    }

    @Override
    public final void onError(String message){
        notifyValue(message);
    }

    @Override
    public final void perform(){
        notifyStart();
        WeChatSessionShareMethod task = new WeChatSessionShareMethod(context, record, AppPreferences.baseId, extras);
        task.setListener(this);
        // The share only runs once the connectivity check has passed
        EventDispatcher action = new ConnectivityAction(context, task, AppPreferences.baseId);
        action.setListener(this);
        action.perform();
    }

}
