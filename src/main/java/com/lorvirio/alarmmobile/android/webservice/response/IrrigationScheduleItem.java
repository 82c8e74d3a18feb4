package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One watering schedule of an irrigation controller; the server identifies schedules by text ids.
 */
public class IrrigationScheduleItem {
    /**
     * A string, unlike zone ids, so compare it with equals rather than ==.
     */
    private String mScheduleId;

    public String getScheduleId() {
        return mScheduleId;
    }

    public void setScheduleId(String scheduleId) {
        mScheduleId = scheduleId;
    }
}
