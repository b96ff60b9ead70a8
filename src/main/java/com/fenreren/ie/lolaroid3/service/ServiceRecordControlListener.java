package com.fenreren.ie.lolaroid3.service;

import android.content.Intent;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.ui.floating.MenuEventListener;

/**
 * Forwards floating-menu events to the quick record service, one service call per event.
 */
final class ServiceRecordControlListener implements MenuEventListener {

    final QuickRecordService service;

    /**
     * Constructor for QuickRecordService Control Listener
     * 
     * @param service
     *        An instance of {@link QuickRecordService}
     */
    ServiceRecordControlListener(QuickRecordService service) {
        this.service = service;
    }

    @Override
    public final void onRecordStart() {
        service.dispatchRecordState();
    }

    @Override
    public final void onRecordStateChanged(boolean recording) {
        service.stopRecording(recording);
    }

    @Override
    public final void onStop() {
        service.stopAll();
    }

    @Override
    public final void onLaunchRequest(boolean restartRecord) {
        // The control view is hidden before any branch, so it stays hidden even when the method
        // returns early.
        service.controlView.hide();
        if (restartRecord) {
            // While the keyguard is locked, nothing further happens: no activity launch and no
            // listener notification.
            if (LolaroidApplication.isKeyguardLocked()) return;
            // Launch the player only if it is not already on top and an engine exists and is idle;
            // otherwise fall through to notifying listeners.
            if (!LolaroidApplication.isActivityOnTop(LolaroidApplication.getContext().getPackageName(), ".FXPlayerActivity")
                    && service.effectEngine != null && !service.effectEngine.isBusy()) {
                Intent intent = new Intent(service, AppPreferences.fxPlayerActivity);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same start-mode extra and value as the double-click launch path.
                intent.putExtra("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_MODE", 4096);
                service.startActivity(intent);
                return;
            }
        }
        service.notifyRecordListeners();
    }

    @Override
    public final void onPause() {
        service.pause();
    }

    @Override
    public final void onHeadsetChanged(boolean plugged) {
        service.handleHeadset(plugged);
    }

    @Override
    public final void onResume() {
        service.resume();
    }

    @Override
    public final void onCancel() {
        service.cancelRecording();
    }

    @Override
    public final void onSave() {
        service.saveRecording();
    }

    @Override
    public final void onReset() {
        service.clearRecording();
    }

    @Override
    public final void onRestart() {
        service.restartRecording();
    }

    @Override
    public final void onSilence() {
        service.silence();
    }

    @Override
    public final void onUnmute() {
        service.unmute();
    }
}
