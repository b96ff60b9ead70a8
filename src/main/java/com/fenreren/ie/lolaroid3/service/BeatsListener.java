/*
 * Callback for the floating menu's sound controls, with one method per clip, beat level and voice
 * effect, plus the two slot toggles, matching those actions of MenuEventListener.
 */
package com.fenreren.ie.lolaroid3.service;

import java.util.EventListener;

/**
 * Receives the floating menu's clip, beat, animal voice and effect slot requests, as the service
 * forwards them; the listener does the actual work.
 */
public interface BeatsListener extends EventListener {
    void onNiceVoice();

    void onBadVoice();

    void onApplaud();

    void onNormalBeats();

    void onMiddleBeats();

    void onHighBeats();

    /**
     * onNoEffect through onRobotEffect pick the effect itself, apart from whether a slot is
     * toggled on.
     */
    void onNoEffect();

    void onCatEffect();

    void onDogEffect();

    void onRobotEffect();

    /**
     * @param first
     *        Whether the first effect slot is switched on.
     */
    void onFirstEffectToggled(boolean first);

    /**
     * @param second
     *        Whether the second effect slot is switched on.
     */
    void onSecondEffectToggled(boolean second);
}
