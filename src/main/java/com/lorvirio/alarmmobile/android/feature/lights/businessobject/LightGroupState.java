/*
 * Enumerates light group states, each holding a fixed integer from 0 to 2 that getValue returns.
 */
package com.lorvirio.alarmmobile.android.feature.lights.businessobject;

/**
 * Device state
 */
public enum LightGroupState
{
    NO_STATE(0), ALL_ON(1), ALL_OFF(2);

    private final int mValue;

    LightGroupState(int value)
    {
        mValue = value;
    }

    public int getValue()
    {
        return mValue;
    }

}
