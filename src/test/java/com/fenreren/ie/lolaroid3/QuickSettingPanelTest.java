/*
 * Tests the panel that edits one sound effect on the bound recording service, against the
 * parameter values given above. open starts the panel for an effect type and blocks until the
 * service is bound. The tests then read slider positions through shown, drive the sliders through
 * drag and read the engine's value through engine, so the 0-100 slider scale and the engine's
 * value strings are checked against each other. The last test checks the slider/value conversions
 * directly, without any screen.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid.fxeffect.MikeSettings;
import com.fenreren.ie.lolaroid.fxeffect.ReverbSettings;
import com.fenreren.ie.lolaroid3.service.QuickRecordService;
import com.fenreren.ie.lolaroid3.ui.SlideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The effect settings panel on the service's engine (the native FXEffect stand-in holds the
 * parameters: MIKE dry 0.8, wet 0.4, feedback 0.3; REVERB pre-delay 20, room 0.5, spread 23).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingPanelTest {

    /**
     * setup() takes the activity through create, start and resume. The service binds later, so
     * callers only get the controller back once recordService is set; reading engine values before
     * that point would fail.
     */
    static ActivityController<QuickSettingPanel> open(FXEffectType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickSettingPanel.class)
                .putExtra("com.fenreren.ie.lolaroid3.service.QUICK_SETTING_TYPE", type.value());
        final ActivityController<QuickSettingPanel> controller =
                Robolectric.buildActivity(QuickSettingPanel.class, intent).setup();
        // Waits.until polls until the condition holds, so the panel's binding has finished when
        // open returns.
        Waits.until("the service", () -> controller.get().recordService != null);
        return controller;
    }

    /**
     * Reads the slider's private value field, its 0-100 position, because the test needs the
     * number and not the drawn thumb.
     */
    static int shown(QuickSettingPanel panel, int slider) {
        return ReflectionHelpers.<Integer>getField(panel.findViewById(slider), "value");
    }

    static String engine(QuickRecordService service, int slot, int parameter) {
        // A one-element array receives the engine's string, since the call returns only a success
        // flag.
        String[] value = new String[1];
        // A false return fails the test here, so a missing slot or parameter is never read as a
        // null value.
        assertTrue(service.getEffectString(slot, parameter, value));
        return value[0];
    }

    /** Drags the slider's thumb to the given value (0-100) and lets go. */
    static void drag(QuickSettingPanel panel, int slider, int value) {
        SlideBar bar = (SlideBar) panel.findViewById(slider);
        int thumb = bar.findViewById(R.id.slide_thumb).getWidth();
        // Centre of the thumb at the wanted value, plus half a pixel against rounding down. For a
        // 200 px bar with a 20 px thumb and value 25: 10 + 180 * 25 / 100 + 0.5 = 55.5.
        float x = thumb / 2f + (bar.getWidth() - thumb) * value / 100f + 0.5f;
        long now = SystemClock.uptimeMillis();
        // A press followed by a release at the same point and time is a tap on that spot, which
        // moves the thumb there and ends the drag.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            // Events from obtain come from a shared pool, so each one goes back after it is
            // dispatched.
            event.recycle();
        }
    }

    @Test
    public void mikePanelShowsSetsAndResetsTheEffectAndTurnsItOffOnLeaving() {
        QuickRecordService service = AppTestSupport.bindableService().get();
        ActivityController<QuickSettingPanel> controller = open(FXEffectType.MIKE);
        QuickSettingPanel panel = controller.get();
        // The MIKE type maps to slot 0; the engine calls below use the same slot.
        assertEquals(0, panel.effectId);
        assertTrue("the panel turns the effect on", service.isEffectEnabled(0));
        assertEquals(80, shown(panel, R.id.slider_first));
        assertEquals(40, shown(panel, R.id.slider_second));
        // Feedback is a fraction of 0.5, so 0.3 shows as 0.3 / 0.5 = 60.
        assertEquals(60, shown(panel, R.id.slider_third));

        drag(panel, R.id.slider_first, 25);
        drag(panel, R.id.slider_third, 50);
        // Slider 25 gives dry 0.25 (a fraction of 1). Parameter 3, feedback, at slider 50 gives
        // 0.5 * 50 / 100 = 0.25.
        assertEquals("0.25", engine(service, 0, 1));
        assertEquals("0.25", engine(service, 0, 3));

        // The default button writes the starting values back to both the engine and the sliders.
        panel.findViewById(R.id.btn_default).performClick();
        assertEquals("0.8", engine(service, 0, 1));
        assertEquals(80, shown(panel, R.id.slider_first));
        assertEquals(60, shown(panel, R.id.slider_third));

        // Pausing alone is enough to turn the effect off, since it is checked before stop or
        // destroy.
        controller.pause();
        assertFalse("the panel turns off what it turned on", service.isEffectEnabled(0));
        controller.stop().destroy();
    }

    @Test
    public void reverbPanelUsesParameters1_2And9AndLeavesAnEffectThatWasOnAlone() {
        QuickRecordService service = AppTestSupport.bindableService().get();
        // The effect is already on before the panel opens, so the panel must leave it on when it
        // goes.
        service.setEffectEnabled(1, true);
        ActivityController<QuickSettingPanel> controller = open(FXEffectType.REVERB);
        QuickSettingPanel panel = controller.get();
        assertEquals(1, panel.effectId);
        // Pre-delay 20 of 300 ms is 6.67 and shows as 6, so the conversion truncates.
        assertEquals(6, shown(panel, R.id.slider_first));
        assertEquals(50, shown(panel, R.id.slider_second));
        // Spread 23 of 41 is 0.561, shown as 56.
        assertEquals(56, shown(panel, R.id.slider_third));

        drag(panel, R.id.slider_first, 50);
        drag(panel, R.id.slider_third, 100);
        // Slider 50 of a 300 ms range gives 150; slider 100 of the spread gives its maximum, 41.
        assertEquals("150", engine(service, 1, 1));
        assertEquals("41", engine(service, 1, 9));

        controller.pause().stop().destroy();
        assertTrue(service.isEffectEnabled(1));
    }

    @Test
    public void settingConversions() {
        // MIKE: dry and wet are fractions of 1, feedback of 0.5.
        assertEquals("0.8", MikeSettings.toSettingString(1, 80));
        assertEquals("0.25", MikeSettings.toSettingString(3, 50));
        // 0.75 of 1 is 75.
        assertEquals(75, MikeSettings.toSettingInt(2, "0.75"));
        // 0.25 of the 0.5 feedback range is 50.
        assertEquals(50, MikeSettings.toSettingInt(3, "0.25"));
        assertEquals("mike_feedback_lower_setting", MikeSettings.getSettingKey(3));
        // REVERB: 1 is a pre-delay of 0-300 ms, 2 a fraction, 9 a spread of 0-41 (integers).
        assertEquals("150", ReverbSettings.toSettingString(1, 50));
        assertEquals(50, ReverbSettings.toSettingInt(1, "150"));
        assertEquals("0.5", ReverbSettings.toSettingString(2, 50));
        assertEquals("20", ReverbSettings.toSettingString(9, 50));
        // 20 / 41 = 0.488 gives 48, not the 50 it came from, so the round trip through integers
        // loses a step.
        assertEquals(48, ReverbSettings.toSettingInt(9, "20"));
        // A parameter the REVERB panel does not use has no conversion and gives null.
        assertEquals(null, ReverbSettings.toSettingString(7, 50));
    }
}
