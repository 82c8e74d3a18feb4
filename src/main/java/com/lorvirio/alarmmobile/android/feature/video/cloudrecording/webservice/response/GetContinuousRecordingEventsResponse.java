package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * The gaps in one device's recording between the asked start and stop times.
 */
public class GetContinuousRecordingEventsResponse extends BaseResponse {
    /**
     * Starts as an empty list. setEvents replaces it with no null check.
     */
    private ArrayList<ContinuousRecordingEvent> mEvents = new ArrayList<>();

    public ArrayList<ContinuousRecordingEvent> getEvents() {
        return mEvents;
    }

    public void setEvents(ArrayList<ContinuousRecordingEvent> events) {
        mEvents = events;
    }
}
