/*
 * Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): records
 * the app start, the sessions (resume/pause), the events and the flushes in memory, in order, where
 * tests read them (getEvents); nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** one recorded call */
    public static final class Event {
        /** "start", "resume", "pause", "event" or "flush" */
        public final String kind;
        /** the calling context's class name (null for a flush) */
        public final String context;
        /** the event id (null unless kind is "event") */
        public final String id;
        /** the event's attributes, or null */
        public final Map<String, String> attributes;
        /** the event's duration in milliseconds, or -1 */
        public final long duration;

        Event(String kind, Context context, String id, Map<String, String> attributes, long duration) {
            this.kind = kind;
            this.context = context == null ? null : context.getClass().getName();
            this.id = id;
            this.attributes = attributes == null ? null
                    : Collections.unmodifiableMap(new HashMap<String, String>(attributes));
            this.duration = duration;
        }

        @Override
        public String toString() {
            return kind + " " + context + " " + id + " " + attributes + " " + duration;
        }
    }

    private static final List<Event> events = new ArrayList<Event>();

    private static synchronized void record(String kind, Context context, String id,
            Map<String, String> attributes, long duration) {
        events.add(new Event(kind, context, id, attributes, duration));
    }

    /**
     * @return a copy of the calls recorded so far, oldest first
     */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<Event>(events);
    }

    public static synchronized void clearEvents() {
        events.clear();
    }

    /**
     * The app's start (the main screen's onCreate).
     */
    public static void onAppStart(Context context) {
        record("start", context, null, null, -1);
    }

    /**
     * A session resumes (a screen's onResume).
     */
    public static void onResume(Context context) {
        record("resume", context, null, null, -1);
    }

    /**
     * A session pauses (a screen's onPause).
     */
    public static void onPause(Context context) {
        record("pause", context, null, null, -1);
    }

    /**
     * Sends the events recorded so far (here: marks the point in the record).
     */
    public static void flush() {
        record("flush", null, null, null, -1);
    }

    public static void onEvent(Context context, String id) {
        record("event", context, id, null, -1);
    }

    public static void onEvent(Context context, String id, HashMap<String, String> attributes) {
        record("event", context, id, attributes, -1);
    }

    /**
     * An event with how long it took, in milliseconds.
     */
    public static void onEventDuration(Context context, String id, HashMap<String, String> attributes, long duration) {
        record("event", context, id, attributes, duration);
    }
}
