package com.lorvirio.alarmmobile.android.util;

import android.content.res.Resources;

/**
 * One entry of the "what's new" dialog: the feature it is about, its title, its text and its icon.
 */
public class WhatsNewFeatureItem
{
    private final WhatsNewFeature mFeature;
    private final String mTitle;
    private final String mText;
    private final int mIconResId;

    /**
     * Nothing is checked here; a null feature fails only when isAvailable is called.
     */
    public WhatsNewFeatureItem(WhatsNewFeature feature, String title, String text, int iconResId)
    {
        mFeature = feature;
        mTitle = title;
        mText = text;
        mIconResId = iconResId;
    }

    /**
     * Whether this brand shows the entry's feature.
     */
    public boolean isAvailable(Resources res)
    {
        // The feature decides; the item's title, text and icon play no part.
        return mFeature.isAvailable(res);
    }
}
