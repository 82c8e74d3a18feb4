package com.lorvirio.alarmmobile.android.feature.lights.businessobject;

public enum LightGroupTypeEnum
{
    /**
     * Values 1 to 4 and 101 to 103 are not contiguous, so ordinal() cannot stand in for
     * getValue().
     */
    LOGICAL(1),
    LUTRON(2),
    ZWAVE(3),
    FAVORITE(4),
    DASHBOARD(101),
    FEATURE_SCREEN(102),
    WEARABLE(103);

    private final int mValue;

    LightGroupTypeEnum(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

    /**
     * @param lghte The integer representation of a LightGroupTypeEnum
     *
     * @return The matching LightGroupTypeEnum, or null if not found
     */
    public static LightGroupTypeEnum fromInt(int lghte)
    {
        for (LightGroupTypeEnum value : values())
        {
            if (value.getValue() == lghte)
            {
                return value;
            }
        }
        return null;
    }
}
