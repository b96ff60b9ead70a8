/*
 * Checks which analytics calls reach MobclickAgent from the app's trackers. The @Before step
 * resets the static state the trackers share: every enabled flag, the effect tracker's slot
 * effects, the play-list tracker's date section count and the agent's recorded calls. events()
 * then turns the recorded calls into strings that compare in order. One test drives the main
 * screen and the record list and checks the whole ordered stream. The other calls the trackers
 * directly on a settings screen to check gating by flag, by start, and one report per start.
 */
package com.fenreren.ie.lolaroid3;

import static org.junit.Assert.assertEquals;

import android.widget.ToggleButton;

import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.analytics.AnalyticsFlusher;
import com.fenreren.ie.lolaroid3.analytics.EffectTracker;
import com.fenreren.ie.lolaroid3.analytics.MusicChooseTracker;
import com.fenreren.ie.lolaroid3.analytics.PlayListTracker;
import com.fenreren.ie.lolaroid3.analytics.SessionTracker;
import com.fenreren.ie.lolaroid3.analytics.ShareTracker;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics: what reaches the analytics stand-in (com.umeng.analytics.MobclickAgent), which records the calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void trackersOff() {
        // The flags are static and the main screen of an earlier test may have set them.
        SessionTracker.enabled = false;
        AnalyticsFlusher.enabled = false;
        ShareTracker.enabled = false;
        EffectTracker.enabled = false;
        PlayListTracker.enabled = false;
        MusicChooseTracker.enabled = false;
        // The effect tracker also keeps the slots' effects an earlier main screen set.
        EffectTracker.getInstance().setPrimaryFxEffect(null, FXEffectType.DIRECT);
        EffectTracker.getInstance().setSecondaryFxEffect(null, FXEffectType.DIRECT);
        // The date section count of an earlier record list is cleared here as well as by start().
        ReflectionHelpers.setField(PlayListTracker.getInstance(), "dateSectionSize", 0L);
        // The agent's log is cleared after the resets, so each test compares only the calls its
        // own steps produce.
        MobclickAgent.clearEvents();
    }

    /** The recorded calls as "kind screen id", the screen by its simple name. */
    static List<String> events() {
        List<String> out = new ArrayList<String>();
        for (MobclickAgent.Event e : MobclickAgent.getEvents()) {
            // The context is cut to what follows its last dot, so a full class name gives
            // FXPlayerActivity; with no dot lastIndexOf gives -1 and the whole string is kept, and
            // a null context gives an empty screen.
            String screen = e.context == null ? "" : e.context.substring(e.context.lastIndexOf('.') + 1);
            // trim drops the spaces left when screen or id is empty; attributes are copied into a
            // TreeMap so they print sorted by key, e.g. {channel=..., method=..., state=...},
            // whatever order the agent stored them in.
            out.add((e.kind + " " + screen + " " + (e.id == null ? "" : e.id)).trim()
                    + (e.attributes == null ? "" : " " + new java.util.TreeMap<String, String>(e.attributes)));
        }
        return out;
    }

    @Test
    public void eventsReachTheAgentOnceTheMainScreenEnablesTheTrackers() {
        // Every flag is off after @Before, so each event below exists only because starting the
        // main screen turned the trackers on.
        ActivityController<FXPlayerActivity> main = MainScreen.start();
        FXPlayerActivity fx = main.get();

        // A take replays (the main screen starts the effect tracker then); effect and beat choices.
        EffectTracker.getInstance().start();
        ((ToggleButton) fx.findViewById(R.id.FirstEffectToggle)).setChecked(true);
        ((ToggleButton) fx.findViewById(R.id.AutoBeatToggle)).setChecked(true);
        // The pause event has to come before the list screen opens, which keeps the expected
        // order.
        main.pause();

        // The record list: its screen event, its session and its play-list report.
        ActivityController<VoiceListActivity> list = Robolectric.buildActivity(VoiceListActivity.class).setup();
        // The share tracker is started on the list screen, so the share report that follows is
        // attributed to VoiceListActivity.
        ShareTracker.getInstance().start(list.get(), false);
        ShareTracker.getInstance().reportShareSuccess("wechat_session");
        // Ending the list sends its ShowPlayList report; all counts are zero because @Before
        // cleared the date section count and nothing was played.
        list.pause().stop().destroy();
        main.stop().destroy();

        List<String> events = events();
        // The whole ordered list is compared, so an extra, missing or reordered call fails.
        assertEquals(java.util.Arrays.asList(
                "start FXPlayerActivity",
                "flush",
                "resume FXPlayerActivity",
                "event FXPlayerActivity FxEffect {type=" + com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType.MIKE + "}",
                // The auto-beat toggle first resets the beat slider to normal.
                "event FXPlayerActivity Beat {level=NORMAL_BEATS}",
                "event FXPlayerActivity Beat {level=THEME_BEATS}",
                "pause FXPlayerActivity",
                "event LolaroidApplication VoiceListActivity",
                "event VoiceListActivity Share {channel=wechat_session, method=indirect, state=share success}",
                "event VoiceListActivity ShowPlayList {date section size=0, init play list size=0, last play list size=0, play times=0}"),
                events);
    }

    @Test
    public void trackersSendOnlyWhenEnabledAndStartedAndOncePerStart() {
        // The settings screen is only a context for the reports; with every flag still off,
        // started trackers must send nothing.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EffectTracker.getInstance().start();
        EffectTracker.getInstance().reportBeat(settings, com.fenreren.ie.lolaroid3.audio.BeatType.HIGH_BEATS);
        PlayListTracker.getInstance().start();
        PlayListTracker.getInstance().reportPlayList(settings);
        assertEquals(new ArrayList<String>(), events());

        // Only the session and play-list flags go on; the effect tracker stays off.
        SessionTracker.enabled = true;
        PlayListTracker.enabled = true;
        // One report per start.
        PlayListTracker.getInstance().start();
        PlayListTracker.getInstance().incrementPlayCount();
        PlayListTracker.getInstance().reportPlayList(settings);
        // The second report after one start must be dropped: one ShowPlayList, with play times=1
        // from the single increment.
        PlayListTracker.getInstance().reportPlayList(settings);
        // A session begun while enabled still ends after the flag is cleared.
        SessionTracker.startSession(settings);
        SessionTracker.enabled = false;
        SessionTracker.endSession(settings);
        // The repeated end adds nothing: the expected list has exactly one resume and one pause.
        SessionTracker.endSession(settings);
        assertEquals(java.util.Arrays.asList(
                "event SettingsActivity ShowPlayList {date section size=0, init play list size=0, last play list size=0, play times=1}",
                "resume SettingsActivity",
                "pause SettingsActivity"), events());
    }
}
