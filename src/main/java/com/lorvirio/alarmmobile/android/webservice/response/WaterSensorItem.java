package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A water (leak) sensor. Status 3 is wet, anything else dry.
 */
public class WaterSensorItem extends UberPollItem {
    private String mWaterName;
    /**
     * Only 3 means wet; any other value, including 0 before it is set, reads as dry.
     */
    private int mWaterStatus;
    /**
     * Left at 0 until the water card sets it.
     */
    private int mWaterGlyph;

    /**
     * Name of the device.
     */
    public String getWaterName() {
        return mWaterName;
    }

    public void setWaterName(String waterName) {
        mWaterName = waterName;
    }

    public int getWaterStatus() {
        return mWaterStatus;
    }

    public void setWaterStatus(int waterStatus) {
        mWaterStatus = waterStatus;
    }

    /**
     * Drawable chosen by the water card for the current status; not sent by the server.
     */
    public int getWaterGlyph() {
        return mWaterGlyph;
    }

    public void setWaterGlyph(int waterGlyph) {
        mWaterGlyph = waterGlyph;
    }
}
