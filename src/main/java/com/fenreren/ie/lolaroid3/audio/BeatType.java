/*
 * Maps beat kinds to the int codes 0 to 4 and back; for those codes fromValue and getValue are
 * inverses.
 */
package com.fenreren.ie.lolaroid3.audio;

/**
 * Beat kinds: the three built-in beats of the beats slider, the chosen music file and the bundled
 * theme music.
 */
public enum BeatType {

    NORMAL_BEATS(0), MIDDLE_BEATS(1), HIGH_BEATS(2), MUSICFILE_BEATS(3), THEME_BEATS(4);
    /**
     * The initializer 0 is always overwritten by the constructor with the constant's code.
     */
    private int value = 0;

    private BeatType(int value) {
        this.value = value;
    }

    /**
     * Returns null for values outside 0..4 instead of throwing.
     */
    public static BeatType fromValue(int value) {
        // This switch mirrors the constructor arguments, so a new constant needs a case here too,
        // or its code maps back to null.
        switch (value) {
        case 0:
            return NORMAL_BEATS;
        case 1:
            return MIDDLE_BEATS;
        case 2:
            return HIGH_BEATS;
        case 3:
            return MUSICFILE_BEATS;
        case 4:
            return THEME_BEATS;
        default:
            return null;
        }
    }

    /**
     * 0, 1 and 2 for the slider's normal, middle and high beats.
     */
    public final int getValue() {
        return this.value;
    }
}
