package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A sump pump, with the water sensor it is paired with. Alert status: 1 idle, 2 running normally, 3 possible issue, 4 and 5 critical.
 */
public class SumpPumpItem extends UberPollItem {
    private String mWaterName;
    /**
     * Left at 0 until the water card sets it.
     */
    private int mWaterGlyph;
    /**
     * Both 4 and 5 are critical, so a test for critical must cover both values.
     */
    private int mSumpPumpAlertStatus;
    /**
     * Check for -1 before looking the water sensor up.
     */
    private int mAssociatedWaterSensorDeviceId;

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
     * Drawable chosen by the water card for the current status; not sent by the server.
     */
    public int getWaterGlyph() {
        return mWaterGlyph;
    }

    public void setWaterGlyph(int waterGlyph) {
        mWaterGlyph = waterGlyph;
    }

    public int getSumpPumpAlertStatus() {
        return mSumpPumpAlertStatus;
    }

    public void setSumpPumpAlertStatus(int sumpPumpAlertStatus) {
        mSumpPumpAlertStatus = sumpPumpAlertStatus;
    }

    /**
     * Device id of the water sensor next to the pump, -1 when none.
     */
    public int getAssociatedWaterSensorDeviceId() {
        return mAssociatedWaterSensorDeviceId;
    }

    public void setAssociatedWaterSensorDeviceId(int associatedWaterSensorDeviceId) {
        mAssociatedWaterSensorDeviceId = associatedWaterSensorDeviceId;
    }
}
