package com.lorvirio.alarmmobile.android.feature.launchershortcuts.database;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.lorvirio.alarmmobile.android.database.BasePreferencesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher shortcut state for the signed-in user, in its own private preferences file.
 */
public class ShortcutPreferencesAdapter extends BasePreferencesAdapter
{
    public ShortcutPreferencesAdapter(Context context)
    {
        super(context.getSharedPreferences("SHORTCUT_PREFERENCE_KEY",
                Context.MODE_PRIVATE));
    }

    /**
     * Re-enables the launcher shortcuts that logout disabled, for the customers of the current
     * session only. Shortcut ids start with the customer id, e.g. "12-4-3" or "12-light".
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void restoreShortcuts(Context context, ArrayList<Integer> customerIds)
    {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // Nothing to restore without the service or a list of customers.
        if (shortcutManager == null || customerIds == null)
        {
            return;
        }

        List<String> shortcutIds = new ArrayList<>();
        for (ShortcutInfo shortcut : shortcutManager.getPinnedShortcuts())
        {
            String shortcutId = shortcut.getId();
            int separator = shortcutId.indexOf('-');
            // Skips ids that have no '-' or start with one, since they carry no customer prefix.
            if (separator <= 0)
            {
                continue;
            }

            try
            {
                // Only the part before the first '-' is compared, so "12-video-001122334455" gives
                // 12.
                if (customerIds.contains(Integer.parseInt(shortcutId.substring(0, separator))))
                {
                    shortcutIds.add(shortcutId);
                }
            } catch (NumberFormatException e)
            {
                // Not one of the app's customer shortcuts.
            }
        }

        // The call is skipped when no pinned shortcut matches.
        if (!shortcutIds.isEmpty())
        {
            shortcutManager.enableShortcuts(shortcutIds);
        }
    }
}
