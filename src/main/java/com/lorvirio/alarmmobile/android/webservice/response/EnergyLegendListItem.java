package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One entry of an energy usage chart's legend: the meter it stands for, the period it covers
 * (as the service words the start and end), its text and its colour.
 */
public class EnergyLegendListItem {
    private int mMeterId;
    /**
     * Start and stop stay as the service words them; this class neither parses nor orders them.
     */
    private String mStartTime;
    private String mStopTime;
    private String mText;
    private String mColor;

    public void setMeterId(int meterId) {
        mMeterId = meterId;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public void setStopTime(String stopTime) {
        mStopTime = stopTime;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setColor(String color) {
        mColor = color;
    }
}
