package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A camera a recording schedule records: its MAC address, its channel on the recorder and its
 * name.
 */
public class RecordingsListCameraItem
{
    /**
     * MAC address text exactly as sent; no formatting is applied.
     */
    private String mMacAddress;
    /**
     * The camera's channel on the recorder; 0 until set.
     */
    private int mChannel;
    private String mCameraDescription;

    public String getMacAddress()
    {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress)
    {
        mMacAddress = macAddress;
    }

    public int getChannel()
    {
        return mChannel;
    }

    public void setChannel(int channel)
    {
        mChannel = channel;
    }

    public String getCameraDescription()
    {
        return mCameraDescription;
    }

    public void setCameraDescription(String cameraDescription)
    {
        mCameraDescription = cameraDescription;
    }
}
