package com.lorvirio.alarmmobile.android.util;

/**
 * Three values kept together, e.g. the name, password and security type of a Wi-Fi network.
 */
public class Triplet<F, S, T>
{
    /**
     * The fields are final, but the values they refer to can still change.
     */
    private final F mFirst;
    private final S mSecond;
    private final T mThird;

    /**
     * Nulls are accepted; equals and hashCode are not overridden, so equal values do not make
     * equal triplets.
     */
    public Triplet(F first, S second, T third)
    {
        mFirst = first;
        mSecond = second;
        mThird = third;
    }

    public F getFirst()
    {
        return mFirst;
    }

    public S getSecond()
    {
        return mSecond;
    }

    public T getThird()
    {
        return mThird;
    }
}
