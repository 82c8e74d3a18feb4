/*
 * Pairs a playback URL enum key with its format string.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.businessobject.SVRDynamicPlaybackUrlEnum;

public class SVRDynamicPlaybackUrlFormatStringMap
{
    private SVRDynamicPlaybackUrlEnum mPlaybackUrlEnumKey;
    private String mPlaybackUrlEnumFormatString;

    public SVRDynamicPlaybackUrlEnum getPlaybackUrlEnumKey()
    {
        return mPlaybackUrlEnumKey;
    }

    /**
     * Takes the raw integer code and stores the enum that SVRDynamicPlaybackUrlEnum.fromValue
     * returns for it, so the getter yields that enum rather than the code.
     */
    public void setPlaybackUrlEnumKey(int code)
    {
        this.mPlaybackUrlEnumKey = SVRDynamicPlaybackUrlEnum.fromValue(code);
    }

    public String getPlaybackUrlEnumFormatString()
    {
        return mPlaybackUrlEnumFormatString;
    }

    public void setPlaybackUrlEnumFormatString(String formatString)
    {
        this.mPlaybackUrlEnumFormatString = formatString;
    }
}
