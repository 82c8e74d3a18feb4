package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A thermostat's remote temperature sensor preset: the sensors it reads and the set point type it
 * applies to.
 */
public class RtsPresetItem
{
    /**
     * The selected sensors as the server's text; not split into ids here.
     */
    private String mSelectedRts;
    private int mSetpointType;

    public void setSelectedRts(String selectedRts)
    {
        mSelectedRts = selectedRts;
    }

    public void setSetpointType(int setpointType)
    {
        mSetpointType = setpointType;
    }
}
