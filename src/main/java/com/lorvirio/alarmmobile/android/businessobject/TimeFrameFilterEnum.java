/*
 * Maps a numeric time-frame filter id from 0 to 5 to the Android string resource that describes
 * that filter.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class TimeFrameFilterEnum {
    /**
     * Each id selects one resource; for example, id 2 yields R.string.time_frame_today and id 5
     * yields the specified-date-range string.
     */
    public static int getTimeFrameFilterDescriptionResId(int timeFrameFilterId) {
        int result;
        switch (timeFrameFilterId) {
            case 0:
                result = R.string.time_frame_last_25_events;
                break;

            case 1:
                result = R.string.time_frame_last_50_events;
                break;

            case 2:
                result = R.string.time_frame_today;
                break;

            case 3:
                result = R.string.time_frame_yesterday;
                break;

            case 4:
                result = R.string.time_frame_prior_week;
                break;

            case 5:
                result = R.string.event_filter_specified_date_range;
                break;

            // Any other id, such as -1 or 6, throws instead of returning a fallback, so callers
            // must pass a value from 0 to 5.
            default:
                throw new IllegalArgumentException("Unexpected timeFrameFilterId=" + timeFrameFilterId);
        }

        return result;
    }
}
