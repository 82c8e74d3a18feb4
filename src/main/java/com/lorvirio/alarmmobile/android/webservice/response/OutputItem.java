package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The solar system's current output (power), on the day a DateResponse is for.
 */
public class OutputItem {
    /**
     * Has no meaning without mUnits beside it. There are no getters, so the pair is only written
     * here.
     */
    private double mValue;
    private String mUnits;

    public void setValue(double value) {
        mValue = value;
    }

    public void setUnits(String units) {
        mUnits = units;
    }
}
