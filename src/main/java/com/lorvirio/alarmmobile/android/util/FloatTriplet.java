package com.lorvirio.alarmmobile.android.util;

/**
 * Three floats kept together, e.g. the center (x, y) and zoom of an enhanced video view.
 */
public class FloatTriplet
{
    /**
     * All three are 0 until setValues is called, and setValues always replaces them together.
     */
    private float mFirst;
    private float mSecond;
    private float mThird;

    public FloatTriplet()
    {
    }

    public void setValues(float first, float second, float third)
    {
        mFirst = first;
        mSecond = second;
        mThird = third;
    }

    public float getFirst()
    {
        return mFirst;
    }

    public float getSecond()
    {
        return mSecond;
    }

    public float getThird()
    {
        return mThird;
    }
}
