/*
 * Names the three one-shot clips; VoiceSoundLoader maps each one to its raw resource.
 */
package com.fenreren.ie.lolaroid3.audio;

/**
 * The sound clips played once into the take: nice, bad and applause.
 */
public enum VoiceType {
    NICE_VOICE, BAD_VOICE, APPLAUD
}
