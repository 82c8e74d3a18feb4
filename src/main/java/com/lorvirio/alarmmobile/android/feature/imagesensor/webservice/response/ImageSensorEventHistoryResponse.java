package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

import java.util.ArrayList;

/**
 * Image sensor events, newest first. The list is empty, never null, when the answer leaves it out.
 */
public class ImageSensorEventHistoryResponse extends BaseResponse {
    /**
     * Starts empty, so a reply without events gives an empty list rather than null.
     */
    private ArrayList<EventHistoryItem> mEventHistoryItems = new ArrayList<>();

    public ArrayList<EventHistoryItem> getEventHistoryItems() {
        return mEventHistoryItems;
    }

    /**
     * Stored as given; callers rely on the list never being null.
     */
    public void setEventHistoryItems(ArrayList<EventHistoryItem> eventHistoryItems) {
        mEventHistoryItems = eventHistoryItems;
    }
}
