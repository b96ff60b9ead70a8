/*
 * Bridges the floating menu's events to QuickRecordService. Each effect, beat, voice and toggle
 * callback forwards to the matching notify method on the service. Only the main toggle adds logic:
 * it resets the panels, then either opens the player activity or notifies the record listeners.
 */
package com.fenreren.ie.lolaroid3.service;

import android.content.Intent;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.helpers.AppPreferences;
import com.fenreren.ie.lolaroid3.ui.floating.MenuEventListener;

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
    public final void onNiceVoice() {
        service.notifyNiceVoice();
    }

    @Override
    public final void onSecondEffectToggled(boolean isChecked) {
        service.notifySecondEffect(isChecked);
    }

    @Override
    public final void onBadVoice() {
        service.notifyBadVoice();
    }

    @Override
    public final void onMainToggled(boolean restartRecord) {
        // The menu collapses to the bubble before any branch, so it stays collapsed even when the
        // method returns early.
        service.controlView.refreshAllPanels();
        // When restartRecord is false, the listeners are notified directly.
        if (restartRecord) {
            // On a locked screen the method returns without notifying anyone, unlike every
            // unlocked case.
            if (LolaroidApplication.isKeyguardLocked()) return;
            // Example: with the player not in front and the engine set and idle, the activity
            // opens with start mode 4096 and the method returns, so listeners are not notified. If
            // the player is in front, or the engine is running or absent, control falls through to
            // the notify call.
            if (!LolaroidApplication.isActivityOnTop(LolaroidApplication.getContext().getPackageName(), ".FXPlayerActivity")
                    && service.effectEngine != null && !service.effectEngine.isRunning()) {
                Intent intent = new Intent(service, AppPreferences.fxPlayerActivity);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("com.fenreren.ie.lolaroid3.service.START_QUICK_RECORD.START_MODE", 4096);
                service.startActivity(intent);
                return;
            }
        }
        // Reached when restartRecord is false, or when the player is in front, or when the engine
        // is missing or busy.
        service.notifyRecordListeners();
    }

    @Override
    public final void onApplaud() {
        service.notifyApplaud();
    }

    @Override
    public final void onFirstEffectToggled(boolean isChecked) {
        service.notifyFirstEffect(isChecked);
    }

    @Override
    public final void onNormalBeats() {
        service.notifyNormalBeats();
    }

    @Override
    public final void onMiddleBeats() {
        service.notifyMiddleBeats();
    }

    @Override
    public final void onHighBeats() {
        service.notifyHighBeats();
    }

    @Override
    public final void onNoEffect() {
        service.notifyNoEffect();
    }

    @Override
    public final void onCatEffect() {
        service.notifyCatEffect();
    }

    @Override
    public final void onDogEffect() {
        service.notifyDogEffect();
    }

    @Override
    public final void onRobotEffect() {
        service.notifyRobotEffect();
    }
}
