/*
 * Maps numeric trouble type codes to named constants, and fromInt scans values() in order and
 * returns UNSPECIFIED (code 0) for any code with no match, so callers never receive null.
 */
package com.lorvirio.alarmmobile.android.feature.trouble.businessobject;

public enum TroubleTypeEnum
{
    UNSPECIFIED(0),
    CAMERA_NOT_RESPONDING(2);

    private final int value;

    TroubleTypeEnum(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static TroubleTypeEnum fromInt(int val)
    {
        for (TroubleTypeEnum tte : values())
        {
            if (tte.getValue() == val)
            {
                return tte;
            }
        }
        return UNSPECIFIED;
    }


}
