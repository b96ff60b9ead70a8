/*
 * Turns accelerometer samples into shake events for registered listeners. Samples closer than 30
 * ms apart are skipped, and each remaining one becomes a speed from its change since the previous
 * sample. The threshold adapts: a strong jolt pulls it toward the running average of jolt speeds,
 * floored at 40, and each shake that fires pulls it halfway toward that shake's speed, capped at
 * 120. Callers pair registerSensor with unregisterSensor.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

/**
 * Shake detector class based on accelerometer
 */
public final class ShakeDetector implements
        SensorEventListener {
    /**
     * Minimum rise in raw sensor units on one axis for a sample to feed the running average.
     */
    private static final int FORCE_THRESHOLD = 5;
    /**
     * Samples arriving within this many milliseconds of the last accepted one are dropped.
     */
    private static final int SAMPLE_INTERVAL_MIN = 30;
    /**
     * Minimum speed for a sample to feed the running average.
     */
    private static final int SPEED_THRESHOLD = 20;
    /** Bounds of the adaptive threshold, in the speed units of onSensorChanged */
    private static final int MIN_SHAKE_THRESHOLD = 40;
    private static final int MAX_SHAKE_THRESHOLD = 120;
    SensorManager sensorManager;
    /**
     * Zero until the first accepted sample, so the first interval spans all epoch time and its
     * speed comes out near zero.
     */
    long lastUpdateTime;
    private int shakeThreshold;
    ArrayList<OnShakeListener> listeners;
    /**
     * Running sum of jolt speeds; divided by totalShakes it gives their average.
     */
    private int shakeThresholdSum;
    private int totalShakes;
    private int minThreshold;
    private int maxThreshold;
    /**
     * Previous reading per axis; starting at 0 makes the first delta equal to the raw reading.
     */
    float lastX = 0.0f;
    float lastY = 0.0f;
    float lastZ = 0.0f;

    /**
     * Told on the sensor thread (the main thread) each time a shake is detected.
     */
    public interface OnShakeListener {
        void onShake();
    }

    public ShakeDetector(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listeners = new ArrayList<OnShakeListener>();
        this.minThreshold = MIN_SHAKE_THRESHOLD;
        this.maxThreshold = MAX_SHAKE_THRESHOLD;
        // Starting at the lower bound keeps small movements from counting as a shake.
        this.shakeThreshold = MIN_SHAKE_THRESHOLD;
    }

    public final void addListener(OnShakeListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners() {
        for (OnShakeListener listener : listeners) {
            listener.onShake();
        }
    }

    /**
     * Returns false when there is no sensor service or accelerometer, or when registration is
     * refused.
     */
    public final boolean registerSensor() {
        boolean result = false;
        if (this.sensorManager != null) {
            Sensor sensor = this.sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                result = this.sensorManager.registerListener(this,
                        sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        return result;
    }

    public final void unregisterSensor() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Should not to anything here
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - this.lastUpdateTime;
        if (interval < SAMPLE_INTERVAL_MIN) {
            return;
        }
        this.lastUpdateTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - this.lastX;
        float deltaY = y - this.lastY;
        float deltaZ = z - this.lastZ;
        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;
        // Speed is the change magnitude per second: a delta of (6, 0, 0) over 50 ms gives 6 / 50 *
        // 1000 = 120.
        float delta = (float) Math.sqrt(
                deltaX * deltaX +
                        deltaY * deltaY +
                        deltaZ * deltaZ) /
                interval *
                1000.0f;

        // Only rises count on each axis, since a negative delta never exceeds 5.
        if ((deltaX > FORCE_THRESHOLD || deltaY > FORCE_THRESHOLD || deltaZ > FORCE_THRESHOLD) &&
                delta > SPEED_THRESHOLD) {
            this.shakeThresholdSum = (int) (delta + this.shakeThresholdSum);
            this.totalShakes += 1;
            // Integer average plus the current threshold, times 3/5: a first jolt of 120 from 40
            // gives (120 + 40) * 3 / 5 = 96.
            this.shakeThreshold = (this.shakeThresholdSum / this.totalShakes
                    + this.shakeThreshold) * 3 / 5;
            if (this.minThreshold > this.shakeThreshold) {
                this.shakeThreshold = this.minThreshold;
            }
        }

        // Continuing the example, 120 > 96 fires; the new threshold becomes (120 + 96) / 2 = 108,
        // under the 120 cap.
        if (delta > this.shakeThreshold) {
            this.shakeThreshold = (int) (delta + this.shakeThreshold) / 2;
            if (this.maxThreshold < this.shakeThreshold) {
                this.shakeThreshold = this.maxThreshold;
            }
            this.notifyListeners();
        }
    }

}
