/*
 * Describes a launcher shortcut that opens the lights view for one customer; it adds no fields or
 * extras of its own beyond the base class.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class LightShortcutDetails extends BaseShortcutDetails
{
    public LightShortcutDetails(Context context, int type, int customerId, int position, String systemName)
    {
        super(type, customerId, position, systemName);

        // The id depends only on the customer, e.g. customer 12 gives "12-light", so two light
        // shortcuts for one customer share an id.
        mId = customerId + "-light";

        mName = context.getString(R.string.shortcuts_view_lights);
    }

    @Override
    public boolean isConfigurable()
    {
        return false;
    }

    @Override
    public int getIconResId(boolean isLauncherIcon)
    {
        return isLauncherIcon ? R.drawable.icn_shortcut_lights :
                R.drawable.icn_light_yellow;
    }

    @Override
    protected int getExtraActivity()
    {
        return 14;
    }
}
