package com.lorvirio.alarmmobile.android.database;

import android.content.Context;

/**
 * Keeps the ids of the app widgets placed on the home screen, as one comma separated string in
 * its own private preferences file.
 */
public class WidgetPreferencesAdapter extends BasePreferencesAdapter
{
    /**
     * Single key under which the whole comma separated id list is stored.
     */
    private static final String WIDGET_IDS_KEY = "WIDGET_IDS_KEY";

    public WidgetPreferencesAdapter(Context context)
    {
        super(context.getSharedPreferences("WIDGET_PREFERENCE_KEY",
                Context.MODE_PRIVATE));
    }

    /**
     * Never null: with nothing stored the array is empty.
     */
    public int[] getWidgetIds()
    {
        String serializedIds = getString(WIDGET_IDS_KEY, "");

        if (serializedIds.length() == 0)
        {
            return new int[0];
        }

        // Example: "4, 17,x" splits into three items; spaces are trimmed and "x" is dropped,
        // giving {4, 17}.
        String[] items = serializedIds.split(",");
        int[] widgetIds = new int[items.length];
        int count = 0;
        for (String item : items)
        {
            try
            {
                widgetIds[count] = Integer.parseInt(item.trim());
                count++;
            } catch (NumberFormatException e)
            {
                // Unreadable entries are dropped.
            }
        }

        // Shrinks the array to the parsed entries, so dropped items leave no trailing zeros.
        if (count < widgetIds.length)
        {
            int[] readIds = new int[count];
            System.arraycopy(widgetIds, 0, readIds, 0, count);
            return readIds;
        }

        return widgetIds;
    }

    public void saveWidgetIds(int[] widgetIds)
    {
        StringBuilder serializedIds = new StringBuilder();
        if (widgetIds != null)
        {
            for (int widgetId : widgetIds)
            {
                // Commas only between ids: {4, 17} is stored as "4,17". A null or empty array
                // stores "", which reads back as an empty array.
                if (serializedIds.length() > 0)
                {
                    serializedIds.append(',');
                }
                serializedIds.append(widgetId);
            }
        }

        putString(WIDGET_IDS_KEY, serializedIds.toString());
    }
}
