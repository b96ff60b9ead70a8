/*
 * Holds app-wide settings and preference keys as static fields, and reads or writes a few of them
 * in one private SharedPreferences store named by prefsName. Each accessor fetches the store from
 * the given Context on every call, so any Context of the app works and callers keep no handle.
 * Setters use commit, which writes to disk before returning, so a read right after sees the new
 * value. The in-memory flags such as musicEnabled are not persisted by this class and go back to
 * their initial values when the process restarts.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenreren.ie.lolaroid3.FXPlayerActivity;
import com.fenreren.ie.lolaroid3.VoiceListActivity;
import com.fenreren.ie.lolaroid3.share.method.ShareType;

/**
 * This class is to store application setting variables.
 */
public final class AppPreferences {
    /** Activity class of FXPlayer */
    public static Class<?> fxPlayerActivity = FXPlayerActivity.class;
    /** Activity class of VoiceList */
    public static Class<?> voiceListActivity = VoiceListActivity.class;
    public static final int baseId = ShareType.baseId;
    /** Enable/disable debug */
    public static boolean debugEnabled = false;
    /** Enable/disable music */
    public static boolean musicEnabled = true;
    /** Enable/disable cover */
    public static boolean coverEnabled = true;
    /** Enable/disable feedback with vibration */
    public static boolean vibrateEnabled = true;
    /** Enable/disable feedback with sound */
    public static boolean soundEnabled = true;
    public static int minShakeLevel = 3;
    public static boolean autoPlayEnabled = true;
    /** Flag for checking if it's launched for the first time */
    public static String firstLaunchKey = "IS_FIRST_LAUNCH";
    /**
     * Key name only; no method in this class reads or writes it.
     */
    public static String musicPathKey = "MUSIC_PATH";
    /** Flag extra: the main screen is opened to play the chosen music as beats */
    public static String musicModeKey = "MUSIC_MODE";
    private static String prefsName = "SAVED_FOR_LONG";
    /**
     * Reassigned by every accessor just before use, so it only holds whichever store instance was
     * fetched last.
     */
    private static SharedPreferences prefs;
    /**
     * Read by getSavedMusicPath; when unset it falls back to defaultMusicTheme, the marker that
     * MusicListAdapter shows as the built-in track.
     */
    public static String savedMusicPathKey = "SAVED_MUSIC_PATH";
    /**
     * Returned by getSavedCoverId when no cover id has been stored.
     */
    public static int defaultCoverId = 0;
    public static String savedCoverIdKey = "SAVED_COVER_ID";
    public static int defaultMusicId = 0;
    public static String savedMusicIdKey = "SAVED_MUSIC_ID";
    /**
     * Written in the same edit as savedUpdateMusicPathKey by setNeedsUpdateMusic, so the flag and
     * its path are committed together.
     */
    public static String needsUpdateMusicKey = "IS_NEEDS_UPDATE_MUSIC";
    public static String savedUpdateMusicPathKey = "SAVED_UPDATE_MUSIC_PATH";
    /** Time stamp for shared file */
    public static String sharedFileTimeKey = "SHARED_FILE_TIME";
    public static String sharedFileSizeKey = "SHARED_FILE_SIZE";
    /**
     * Stored as a music path when the bundled track is meant rather than a file; it is not a file
     * path itself.
     */
    public static String defaultMusicTheme = "music_theme";
    /**
     * MusicListAdapter strips the last four characters of this name for the title, so it must keep
     * a four-character extension.
     */
    public static String defaultMusicFile = "See you again.mp3";

    /**
     * Returns defaultMusicTheme, not null, when nothing was saved.
     */
    public static String getSavedMusicPath(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(savedMusicPathKey, defaultMusicTheme);
    }

    public static void setSavedCoverId(Context context, int coverId) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(savedCoverIdKey, coverId);
        editor.commit();
    }

    public static void setSharedFileSize(Context context, long size) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(sharedFileSizeKey, size);
        editor.commit();
    }

    public static void setSavedMusicPath(Context context, String musicPath) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(savedMusicPathKey, musicPath);
        editor.commit();
    }

    public static void setNeedsUpdateMusic(Context context, boolean needsUpdate,
            String savedUpdateMusicPath) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(needsUpdateMusicKey, needsUpdate);
        editor.putString(savedUpdateMusicPathKey, savedUpdateMusicPath);
        editor.commit();
    }

    public static int getSavedCoverId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(savedCoverIdKey, defaultCoverId);
    }

    public static void setSavedMusicId(Context context, int musicId) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(savedMusicIdKey, musicId);
        editor.commit();
    }

    public static void setSharedFileTime(Context context, long time) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(sharedFileTimeKey, time);
        editor.commit();
    }

    public static int getSavedMusicId(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(savedMusicIdKey, defaultMusicId);
    }

    public static boolean isNeedsUpdateMusic(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(needsUpdateMusicKey, false);
    }

    /**
     * Unlike the other getters this defaults to null, so callers must check for it before use.
     */
    public static String getSavedUpdateMusicPath(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(savedUpdateMusicPathKey, null);
    }

    /**
     * Both shared-file getters return 0 when never set, which a caller cannot tell apart from a
     * stored 0.
     */
    public static long getSharedFileSize(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong(sharedFileSizeKey, 0);
    }

    public static long getSharedFileTime(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong(sharedFileTimeKey, 0);
    }
}
