package com.lorvirio.alarmmobile.android.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The video resolution the user chose per camera, kept in the session as
 * "MAC=resolution;MAC=resolution". A camera without an entry is in automatic mode (-1).
 */
public class VideoResolutionMap {
    private final Map<String, Integer> mResolutions = new HashMap<>();

    public VideoResolutionMap(String videoResolutions) {
        if (StringUtils.isNullOrEmpty(videoResolutions)) {
            return;
        }
        for (String entry : videoResolutions.split(";")) {
            // The last '=' splits, so everything before it is the key; a value never contains '='.
            int separator = entry.lastIndexOf('=');
            // Entries with no '=' or an empty key, such as "=2", are skipped.
            if (separator > 0) {
                try {
                    // A later entry for the same MAC replaces an earlier one, e.g. "A=1;A=3" gives
                    // 3.
                    mResolutions.put(entry.substring(0, separator), Integer.parseInt(entry.substring(separator + 1).trim()));
                } catch (NumberFormatException e) {
                    AlarmLogger.w("Ignoring video resolution entry: " + entry);
                }
            }
        }
    }

    /**
     * @return the chosen resolution, -1 for automatic
     */
    public int getResolution(String macAddress) {
        Integer resolution = mResolutions.get(macAddress);
        // The lookup is case sensitive, so the MAC must match the stored spelling exactly.
        return resolution != null ? resolution : -1;
    }
}
