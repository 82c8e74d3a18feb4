/*
 * Pairs a numeric playback speed value with a string representation of it; both are stored exactly
 * as set and default to 0 and null.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

public class SVRSupportedPlaybackSpeed
{
    private int mSpeedValue;
    private String mSpeedRepresentation;

    public int getSpeedValue()
    {
        return mSpeedValue;
    }

    public void setSpeedValue(int value)
    {
        this.mSpeedValue = value;
    }

    public String getRepresentation()
    {
        return mSpeedRepresentation;
    }

    public void setRepresentation(String formatString)
    {
        this.mSpeedRepresentation = formatString;
    }
}
