/*
 * Checks the settings list: its row count, the WeChat share toggle, the manual's new mark, and the
 * screen each row opens. tap, status and manualMark find rows by their title through
 * UpdateCheckTest.row, so they only see rows that are laid out on screen.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.umeng.fb.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Taps the row titled with the given string and returns the screen it starts, if any. */
    static Intent tap(SettingsActivity settings, int title) {
        // performItemClick takes a list position, but the child index is used here. The two agree
        // only while the list shows its first row at the top, which holds for the six rows here.
        ListView list = settings.getListView();
        shadowOf(list).performItemClick(list.indexOfChild(UpdateCheckTest.row(settings, title)));
        // Returns null when the tap starts no screen, as with the share toggle.
        return shadowOf(settings).getNextStartedActivity();
    }

    static String status(SettingsActivity settings) {
        // The share row's status text, which shows whether sharing is on.
        return ((TextView) UpdateCheckTest.row(settings, R.string.item_share).findViewById(R.id.tv_status))
                .getText().toString();
    }

    static int manualMark(SettingsActivity settings) {
        return UpdateCheckTest.row(settings, R.string.item_manual).findViewById(R.id.tv_new_alert)
                .getVisibility();
    }

    @Test
    public void itemsToggleShareMarkTheManualAndOpenTheirScreens() {
        // As the main screen's settings button opens it, without an update result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        final SettingsActivity settings = controller.get();
        // Even without an update result in the intent, Settings runs its own check and sets
        // updateInfo. The assertions on the about mark depend on that check having finished.
        Waits.until("the update check", () -> settings.updateInfo != null);
        assertEquals(6, settings.getListView().getCount());
        assertEquals("no update published", View.INVISIBLE,
                UpdateCheckTest.row(settings, R.string.item_about).findViewById(R.id.tv_new_alert).getVisibility());

        assertEquals(settings.getString(R.string.wechat_share_effective_on), status(settings));
        // The share row starts no screen; its status changes later, so the test waits for the new
        // text instead of reading it at once.
        assertNull(tap(settings, R.string.item_share));
        Waits.until("the share status", () -> status(settings).equals(settings.getString(R.string.wechat_share_effective_empty)));
        tap(settings, R.string.item_share);
        Waits.until("the share status", () -> status(settings).equals(settings.getString(R.string.wechat_share_effective_on)));

        Intent mike = tap(settings, R.string.item_mic_setting);
        assertEquals(QuickSettingPanel.class.getName(), mike.getComponent().getClassName());
        // The panel learns which effect to edit only from this extra.
        assertEquals(FXEffectType.MIKE.value(), mike.getIntExtra("com.fenreren.ie.lolaroid3.service.QUICK_SETTING_TYPE", -1));
        Intent reverb = tap(settings, R.string.item_reverb);
        assertEquals(FXEffectType.REVERB.value(), reverb.getIntExtra("com.fenreren.ie.lolaroid3.service.QUICK_SETTING_TYPE", -1));
        assertEquals(AboutActivity.class.getName(), tap(settings, R.string.item_about).getComponent().getClassName());
        assertEquals(ConversationActivity.class.getName(), tap(settings, R.string.item_feedback).getComponent().getClassName());

        // The manual's mark shows until the manual has been opened once.
        assertEquals(View.VISIBLE, manualMark(settings));
        assertEquals(ManualActivity.class.getName(), tap(settings, R.string.item_manual).getComponent().getClassName());
        // Pause and resume make the screen refresh its rows, which is when the mark goes away
        // after the manual has been opened.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, manualMark(settings));
        controller.pause().stop().destroy();
    }
}
