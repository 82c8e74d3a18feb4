package com.lorvirio.alarmmobile.android.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage analytics kept on the device: events, timed events and tracking sessions are written to
 * the app log and nothing is sent anywhere. ADCAnalyticsUtilsActions builds the named events on
 * top of this.
 */
public class ADCAnalyticsUtils
{
    private static boolean sInitialized;
    private static int sOpenSessions;
    // Start times of the timed events that have not been ended yet, keyed by event name.
    private static final Map<String, Long> sTimedEvents = new HashMap<>();

    /**
     * Resets the session count and drops timed events still open. Events logged before init are
     * dropped, not queued.
     */
    public static synchronized void init(Context context)
    {
        sInitialized = true;
        sOpenSessions = 0;
        sTimedEvents.clear();
        AlarmLogger.d("Analytics: initialized for " + context.getPackageName());
    }

    /**
     * Counts even before init, but init sets the count back to zero. Each start is meant to be
     * matched by one endTrackingSession.
     */
    public static synchronized void startTrackingSession(Context context)
    {
        sOpenSessions++;
        AlarmLogger.d("Analytics: session started (" + sOpenSessions + " open)");
    }

    public static synchronized void endTrackingSession(Context context)
    {
        // An unmatched end is ignored so the count never goes below zero.
        if (sOpenSessions > 0)
        {
            sOpenSessions--;
        }
        AlarmLogger.d("Analytics: session ended (" + sOpenSessions + " open)");
    }

    protected static void logEvent(String eventName, Map<String, String> params)
    {
        logEvent(eventName, params, false);
    }

    /**
     * A timed event stays open until endTimedEvent is called with the same name; its duration is
     * logged then.
     */
    protected static synchronized void logEvent(String eventName, Map<String, String> params, boolean timed)
    {
        // Before init nothing is recorded, so the end of an event started then logs nothing
        // either.
        if (!sInitialized)
        {
            return;
        }
        if (timed)
        {
            // Starting a timed event again under the same name restarts its clock. Only one start
            // per name is kept.
            sTimedEvents.put(eventName, System.currentTimeMillis());
        }
        AlarmLogger.d("Analytics: event \"" + eventName + "\"" + (timed ? " (timed)" : "") + " " + params);
    }

    protected static void endTimedEvent(String eventName)
    {
        endTimedEvent(eventName, null);
    }

    /**
     * Synchronized like logEvent, since both change the shared map of start times.
     */
    protected static synchronized void endTimedEvent(String eventName, Map<String, String> params)
    {
        if (!sInitialized)
        {
            return;
        }
        // Removed here, so a second end of the same event logs no duration.
        Long startTime = sTimedEvents.remove(eventName);
        // Ending an event that was never started is logged without a duration.
        String duration = startTime == null ? "" : " after " + (System.currentTimeMillis() - startTime) + " ms";
        AlarmLogger.d("Analytics: end of \"" + eventName + "\"" + duration + (params == null ? "" : " " + params));
    }
}
