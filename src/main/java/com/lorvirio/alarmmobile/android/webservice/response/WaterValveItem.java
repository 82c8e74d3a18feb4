package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A water shut-off valve. Status 2 is closed, 3 open, anything else unknown.
 */
public class WaterValveItem extends UberPollItem {
    private String mWaterName;
    private int mWaterStatus;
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

    /**
     * Raw status code as the server sends it; the class comment lists which values mean closed,
     * open or unknown.
     */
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

    /**
     * Set by the client, not the server, so a fresh item reads 0 until the card sets it.
     */
    public void setWaterGlyph(int waterGlyph) {
        mWaterGlyph = waterGlyph;
    }
}
