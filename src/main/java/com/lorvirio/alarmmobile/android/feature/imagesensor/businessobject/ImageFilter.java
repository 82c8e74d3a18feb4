/*
 * Holds a fixed date range and item limit for image queries, copied once from the event-history
 * search parameters for a chosen time frame.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject;

import com.lorvirio.alarmmobile.android.util.EventHistorySearchParameters;

import java.util.Date;

public class ImageFilter {
    private Date mStartDate;
    private Date mEndDate;
    private int mMaxNumberOfItems;

    /**
     * All three values are read from a single EventHistorySearchParameters lookup for
     * timeFrameType. No setters exist, so a different time frame needs a new ImageFilter.
     */
    public ImageFilter(int timeFrameType){
        final EventHistorySearchParameters params = EventHistorySearchParameters.getEventHistorySearchParameters(timeFrameType, true);

        mStartDate = params.getStartDate();
        mEndDate = params.getEndDate();
        mMaxNumberOfItems = params.getNumEvents();
    }

    public int getMaxNumberOfItems() {
        return mMaxNumberOfItems;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }
}
