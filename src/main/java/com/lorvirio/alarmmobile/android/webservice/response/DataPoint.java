package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One point of an energy usage chart: the time on the x axis and the usage on the y axis.
 */
public class DataPoint {
    /**
     * Both coordinates stay 0.0 until set. The x value holds a time.
     */
    private double mXValue;
    private double mYValue;

    public void setXValue(double xValue) {
        mXValue = xValue;
    }

    public void setYValue(double yValue) {
        mYValue = yValue;
    }
}
