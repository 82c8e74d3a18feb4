package com.lorvirio.alarmmobile.android.util;

import java.util.List;

/**
 * Simple helper class for basic list manipulation
 */
public class ListUtils {

    /**
     * Test to see if a caller supplied list is null or empty
     * @param list the list to check
     * @return true if it is null or empty, false otherwise
     */
    public static boolean isNullOrEmpty(List<?> list) {
        // A null list is treated the same as an empty one.
        return list == null || list.isEmpty();
    }
}
