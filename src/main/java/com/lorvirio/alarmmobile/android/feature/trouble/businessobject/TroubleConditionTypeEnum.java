/*
 * Maps numeric trouble condition codes to named constants and back, and fromInt scans every
 * constant in turn and returns UNSPECIFIED for any code that matches none, so it never returns
 * null.
 */
package com.lorvirio.alarmmobile.android.feature.trouble.businessobject;

public enum TroubleConditionTypeEnum
{
    UNSPECIFIED(-1),
    SENSOR_MALFUNCTION(12),
    AC_FAILURE(14),
    SENSOR_LOW_BATTERY(15),
    CAMERA_NOT_COMMUNICATING(20),
    CAR_DIAGNOSTIC_ISSUE_REPORTED(42),
    UNEXPECTED_MOVEMENT(43);

    private final int value;

    TroubleConditionTypeEnum(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public static TroubleConditionTypeEnum fromInt(int val)
    {
        for (TroubleConditionTypeEnum tcte : values())
        {
            if (tcte.getValue() == val)
            {
                return tcte;
            }
        }
        // For example, fromInt(13) matches no constant and yields UNSPECIFIED, whose own code is
        // -1, so the unknown value is not kept.
        return UNSPECIFIED;
    }

}
