package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One watering zone of an irrigation controller.
 */
public class IrrigationZoneItem {
    /**
     * Numeric, unlike schedule ids, and 0 until set.
     */
    private int mZoneId;

    public int getZoneId() {
        return mZoneId;
    }

    public void setZoneId(int zoneId) {
        mZoneId = zoneId;
    }
}
