/*
 * Timeline zoom levels for recorder playback, each mapped to a display string resource.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr.model;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public enum SVRScale
{
    HOUR,
    DAY,
    WEEK;

    /**
     * HOUR shares the default branch, so it and any unlisted value return the hour description.
     */
    public int getDisplayResource()
    {
        int resId;

        switch (this)
        {
            case DAY:
                resId = R.string.svr_timeline_scale_day_description;
                break;
            case WEEK:
                resId = R.string.svr_timeline_scale_week_description;
                break;
            case HOUR:
            default:
                resId = R.string.svr_timeline_scale_hour_description;
                break;
        }

        return resId;
    }
}
