package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The energy the solar system has produced in all, up to the day a DateResponse is for.
 */
public class TotalProductionItem {
    /**
     * Running total up to that day, in mUnits, as the server sends it.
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
