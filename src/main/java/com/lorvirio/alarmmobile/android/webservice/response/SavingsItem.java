package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The money the solar production saved on the day a DateResponse is for ("u" the currency).
 */
public class SavingsItem {
    /**
     * Amount in the currency given by mUnits, as the server sends it.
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
