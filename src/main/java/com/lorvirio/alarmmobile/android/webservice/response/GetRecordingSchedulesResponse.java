package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The recording schedules of a camera (or of all cameras when none is named).
 */
public class GetRecordingSchedulesResponse extends BaseResponse
{
    /**
     * Starts empty, so callers get an empty list rather than null until the reply's list is set.
     */
    private ArrayList<RecordingsListItem> mRecordingsList = new ArrayList<>();

    public ArrayList<RecordingsListItem> getRecordingsList()
    {
        return mRecordingsList;
    }

    public void setRecordingsList(ArrayList<RecordingsListItem> recordingsList)
    {
        mRecordingsList = recordingsList;
    }
}
