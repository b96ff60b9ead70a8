/*
 * Static helper that sums one 16-bit PCM block into another sample by sample, saturating instead
 * of wrapping.
 */
package com.fenreren.ie.lolaroid3.audio;

/**
 * Mixes 16-bit PCM blocks.
 */
public final class AudioMixer {

    private AudioMixer() {
    }

    /**
     * Adds the first n samples of add into signal, in place. Each sum is clipped to the 16-bit
     * range, so 30000 + 10000 gives 32767 instead of wrapping round to a negative value.
     */
    public static void mix(short[] signal, short[] add, int n) {
        // Both arrays must hold at least n samples; otherwise an exception stops the loop part-way
        // and leaves the earlier samples already mixed.
        for (int i = 0; i < n; i++) {
            // Summed as int, which two shorts cannot overflow: the widest sum is 32767 + 32767 =
            // 65534.
            int sum = signal[i] + add[i];
            if (sum > Short.MAX_VALUE) {
                sum = Short.MAX_VALUE;
            } else if (sum < Short.MIN_VALUE) {
                sum = Short.MIN_VALUE;
            }
            signal[i] = (short) sum;
        }
    }
}
