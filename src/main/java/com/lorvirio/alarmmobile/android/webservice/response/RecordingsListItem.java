package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * A recording schedule: when it records (its timeframe, as the service words it), whether it is
 * on, whether it is an exception (only while someone is at home), and its cameras. Type 0 is a
 * schedule of one camera.
 */
public class RecordingsListItem
{
    private int mScheduleId;
    private int mType;
    private String mRecordingDescription;
    /**
     * The timeframe text as the service words it; nothing here parses it.
     */
    private String mTimeframe;
    private boolean mEnabled;
    /**
     * True for exception schedules, which record only while someone is at home.
     */
    private boolean mException;
    /**
     * Starts empty, so getCameraList returns null only if setCameraList was given null.
     */
    private ArrayList<RecordingsListCameraItem> mCameraList = new ArrayList<>();

    public int getScheduleId()
    {
        return mScheduleId;
    }

    public void setScheduleId(int scheduleId)
    {
        mScheduleId = scheduleId;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(int type)
    {
        mType = type;
    }

    public String getRecordingDescription()
    {
        return mRecordingDescription;
    }

    public void setRecordingDescription(String recordingDescription)
    {
        mRecordingDescription = recordingDescription;
    }

    public String getTimeframe()
    {
        return mTimeframe;
    }

    public void setTimeframe(String timeframe)
    {
        mTimeframe = timeframe;
    }

    public boolean isEnabled()
    {
        return mEnabled;
    }

    public void setEnabled(boolean enabled)
    {
        mEnabled = enabled;
    }

    public boolean isException()
    {
        return mException;
    }

    public void setException(boolean exception)
    {
        mException = exception;
    }

    public ArrayList<RecordingsListCameraItem> getCameraList()
    {
        // Returns the list itself; changes by the caller change this item.
        return mCameraList;
    }

    public void setCameraList(ArrayList<RecordingsListCameraItem> cameraList)
    {
        mCameraList = cameraList;
    }
}
