/*
 * Polls a condition while running the main looper's posted work, for code whose background threads
 * report back through that looper.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Bounded waits for work that background threads hand to the main looper.
 */
final class Waits {
    private Waits() {
    }

    /** Runs the main looper's posted work until the condition holds; fails after 10 s. */
    static void until(String what, BooleanSupplier condition) {
        // A wall-clock deadline of 10000 ms; the condition is checked after each idle, so it gets
        // a last chance just before the deadline check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with the given description once the deadline has passed.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of a checked exception.
                throw new AssertionError(e);
            }
        }
    }
}
