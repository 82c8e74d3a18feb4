package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * A variable of an install command's payload: the flag text each of its enum values stands for.
 */
public class WirelessCameraInstallPayloadVariable
{
    private ArrayList<WirelessInstallEnumToFlagMapping> mFlagToEnumMappingList = new ArrayList<>();

    /**
     * Stores the given list itself; passing null replaces the empty default with null.
     */
    public void setFlagToEnumMappingList(ArrayList<WirelessInstallEnumToFlagMapping> flagToEnumMappingList)
    {
        mFlagToEnumMappingList = flagToEnumMappingList;
    }
}
