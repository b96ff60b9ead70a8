/*
 * Counts the audio choices made while recording and reports them to Umeng analytics through one
 * shared instance. A recording session runs from start to reportRecord. In between, each report or
 * set call adds to its own counter and sends its own event. reportRecord then sends the totals
 * with the elapsed time and ends the session. Every reporting path needs both the static enabled
 * switch and the started flag. The last beat and the two FX slots are remembered whether or not a
 * session is active.
 */
package com.fenreren.ie.lolaroid3.analytics;

import android.content.Context;

import com.fenreren.ie.lolaroid.effect.VoiceEffectType;
import com.fenreren.ie.lolaroid.fxeffect.FxEffect.FXEffectType;
import com.fenreren.ie.lolaroid3.audio.BeatType;
import com.fenreren.ie.lolaroid3.audio.VoiceType;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 录制效果设置跟踪类，采用单例模式实现
 */
public final class EffectTracker {

    /**
     * While this is false, start does nothing, so no session begins and the report methods send
     * nothing.
     */
    public static boolean enabled = false;

    private static EffectTracker instance = new EffectTracker();

    // 录制时设置FxEffect的次数
    private int fxEffectCount = 0;

    // 录制时设置节拍的次数
    private int beatsCount = 0;

    // 录制时使用语音效果的次数
    private int effectCount = 0;

    // 录制时使用动物类型的次数
    private int animalStyleCount = 0;

    // 录制时最后一次采用的节拍类型
    private BeatType beatsLevel = BeatType.NORMAL_BEATS;

    // 录制时最后一次采用的FxEffect效果
    private FXEffectType primaryFxEffect = FXEffectType.DIRECT;
    /**
     * Both slots start as DIRECT. The summaries name only a non-DIRECT slot, or report All when
     * neither slot is DIRECT.
     */
    private FXEffectType secondaryFxEffect = FXEffectType.DIRECT;

    // 启动跟踪时的时间（ms）
    private long startTime = 0;

    // 是否处于录制状态
    private boolean started = false;

    public static EffectTracker getInstance() {
        return instance;
    }

    /**
     * 开始录制跟踪
     */
    public final void start() {
        // Resets the four counters and the start time. The last beat and FX choices carry over,
        // because their setters store them even while not tracking.
        if (enabled) {
            fxEffectCount = 0;
            beatsCount = 0;
            effectCount = 0;
            animalStyleCount = 0;
            startTime = System.currentTimeMillis();
            started = true;
        }
    }

    public final void reportBeat(Context context, BeatType level) {
        if (started && enabled) {
            beatsCount++;
            HashMap<String, String> map = new HashMap<>();
            map.put("level", level.toString());
            MobclickAgent.onEvent(context, "Beat", map);
        }

        // This is stored outside the guard, so reportRecord sees the latest beat even if it was
        // chosen before start or while disabled.
        beatsLevel = level;
    }

    /**
     * Unlike reportBeat, this does not remember the voice type, so reportRecord includes only its
     * count.
     */
    public final void reportEffect(Context context, VoiceType voiceType) {
        if (started && enabled) {
            effectCount++;
            HashMap<String, String> map = new HashMap<>();
            map.put("type", voiceType.toString());
            MobclickAgent.onEvent(context, "Effect", map);
        }
    }

    public final void reportAnimalStyle(Context context, VoiceEffectType style) {
        if (started && enabled) {
            animalStyleCount++;
            HashMap<String, String> map = new HashMap<>();
            map.put("style", style.toString());
            MobclickAgent.onEvent(context, "AnimalStyle", map);
        }
    }

    public final void setPrimaryFxEffect(Context context, FXEffectType type) {
        // The slot is stored before the guard, so later summaries use it even when no event is
        // sent.
        primaryFxEffect = type;

        if (enabled && started) {
            fxEffectCount++;

            // Each change reports the combined state of both slots, not just the slot that
            // changed.
            reportFxEffects(context);
        }
    }

    public final void setSecondaryFxEffect(Context context, FXEffectType type) {
        secondaryFxEffect = type;

        if (enabled && started) {
            fxEffectCount++;

            reportFxEffects(context);
        }
    }

    public final void reportRecord(Context context) {
        if (started && enabled) {
            HashMap<String, String> map = new HashMap<>();

            map.put("fxeffect time", "" + fxEffectCount);
            map.put("beats time", "" + beatsCount);
            map.put("effect time", "" + effectCount);
            map.put("animal style time", "" + animalStyleCount);
            map.put("last beats", beatsLevel.toString());

            // A recording that ended on MUSICFILE_BEATS also sends a ManualChooseMusic event, by
            // starting and stopping MusicChooseTracker at once. That tracker's own enabled switch
            // must be on as well.
            if (beatsLevel == BeatType.MUSICFILE_BEATS) {
                MusicChooseTracker.getInstance().start(context);
                MusicChooseTracker.getInstance().stop();
            }

            // If exactly one slot is DIRECT, only one of the inner ifs fires and the other slot's
            // type overwrites DIRECT. If both are DIRECT, the value stays DIRECT. If neither is
            // DIRECT, this branch is skipped and All is sent.
            if (primaryFxEffect == FXEffectType.DIRECT
                    || secondaryFxEffect == FXEffectType.DIRECT) {
                map.put("last fxeffect", FXEffectType.DIRECT.toString());
                if (primaryFxEffect != FXEffectType.DIRECT) {
                    map.put("last fxeffect", primaryFxEffect.toString());
                }
                if (secondaryFxEffect != FXEffectType.DIRECT) {
                    map.put("last fxeffect",
                            secondaryFxEffect.toString());
                }
            } else {
                map.put("last fxeffect", "All");
            }

            // The duration is wall-clock milliseconds since start. Clearing started afterwards
            // means a second reportRecord sends nothing until start runs again.
            MobclickAgent.onEventDuration(context, "Record", map,
                    System.currentTimeMillis() - startTime);
            started = false;
        }
    }

    /**
     * 统计FxEffect音效的选择
     */
    private void reportFxEffects(Context context) {
        // This applies the same slot rule as reportRecord under the key type. Within this class it
        // is called only from the two setters while a session is active.
        HashMap<String, String> map = new HashMap<>();

        if (primaryFxEffect == FXEffectType.DIRECT
                || secondaryFxEffect == FXEffectType.DIRECT) {
            map.put("type", FXEffectType.DIRECT.toString());
            if (primaryFxEffect != FXEffectType.DIRECT) {
                map.put("type", primaryFxEffect.toString());
            }
            if (secondaryFxEffect != FXEffectType.DIRECT) {
                map.put("type", secondaryFxEffect.toString());
            }
        } else {
            map.put("type", "All");
        }

        MobclickAgent.onEvent(context, "FxEffect", map);
    }

}
