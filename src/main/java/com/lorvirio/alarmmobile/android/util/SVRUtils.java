package com.lorvirio.alarmmobile.android.util;

/**
 * Which history events may carry a link to the SVR recording made when they happened; the
 * comment of such an event holds has_svr, svr_id and camera_id.
 */
public class SVRUtils
{
    /**
     * Sensor closed (0), sensor opened (15), lock and user code events (90, 91, 92) and sensor
     * left open (100).
     */
    private static final int[] SVR_LINKED_EVENT_TYPES = {0, 15, 90, 91, 92, 100};

    /**
     * A plain scan of six values; any other event type, including negative ids, gives false.
     */
    public static boolean shouldLinkToSVR(int eventTypeId)
    {
        for (int eventType : SVR_LINKED_EVENT_TYPES)
        {
            if (eventType == eventTypeId)
            {
                return true;
            }
        }
        return false;
    }
}
