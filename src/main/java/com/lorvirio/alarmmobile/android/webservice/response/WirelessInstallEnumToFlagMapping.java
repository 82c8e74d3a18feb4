package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One entry of a wireless camera install payload variable's mapping: an enum value and the flag
 * text it stands for.
 */
public class WirelessInstallEnumToFlagMapping
{
    /**
     * The enum is kept as its int value, not as a Java enum constant.
     */
    private int mEnum;
    private String mMapping;

    public void setmEnum(int anEnum)
    {
        mEnum = anEnum;
    }

    public void setmMapping(String mapping)
    {
        mMapping = mapping;
    }
}
