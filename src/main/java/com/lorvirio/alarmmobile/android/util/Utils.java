package com.lorvirio.alarmmobile.android.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers on numbers, arrays and lists.
 */
public class Utils
{
    /**
     * Both ends are included, e.g. isBetween(12, 0, 12) is true.
     */
    public static boolean isBetween(int value, int start, int end)
    {
        // With start greater than end nothing is between, so the result is always false.
        return value >= start && value <= end;
    }

    public static boolean integerExistsInIntArray(int value, int[] array)
    {
        // A null array holds nothing, so the answer is false rather than an exception.
        if (array == null)
        {
            return false;
        }
        for (int item : array)
        {
            if (item == value)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a null or empty array too, since nothing in it is true.
     */
    public static boolean areAllFalse(boolean[] values)
    {
        if (values != null)
        {
            for (boolean value : values)
            {
                if (value)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads a comma separated list of ids, e.g. "3,7, 12" gives [3, 7, 12]. Blank or non-numeric
     * entries are skipped, and a null or empty string gives an empty list.
     */
    public static ArrayList<Integer> integerListFromString(String value)
    {
        ArrayList<Integer> list = new ArrayList<>();
        // A blank string such as "  " also gives an empty list.
        if (value == null || value.trim().isEmpty())
        {
            return list;
        }
        // Duplicates are kept, e.g. "4,4" gives [4, 4], and order follows the string.
        for (String part : value.split(","))
        {
            String trimmed = part.trim();
            if (trimmed.isEmpty())
            {
                continue;
            }
            try
            {
                // Values beyond the int range throw too and are skipped the same way.
                list.add(Integer.parseInt(trimmed));
            }
            catch (NumberFormatException e)
            {
                AlarmLogger.w(e, "Skipping a non-numeric id: " + trimmed);
            }
        }
        return list;
    }

    /**
     * Null entries become 0; a null list gives an empty array.
     */
    public static long[] longListToLongArray(List<Long> list)
    {
        if (list == null)
        {
            return new long[0];
        }
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++)
        {
            Long value = list.get(i);
            // A null entry becomes 0 instead of throwing on unboxing.
            array[i] = value != null ? value : 0L;
        }
        return array;
    }
}
