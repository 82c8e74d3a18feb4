/*
 * Holds one alarm's description, date string and partition number, all filled through setters;
 * only the description can be read back.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

public class AlarmItem {
    private String mAlarmDescription;
    /**
     * Stored exactly as given, with no parsing or validation of the date.
     */
    private String mAlarmDate;
    private int mPartition;

    public AlarmItem() {

    }

    public String getAlarmDescription() {
        return mAlarmDescription;
    }

    public void setAlarmDescription(String alarmDescription) {
        this.mAlarmDescription = alarmDescription;
    }

    public void setAlarmDate(String alarmDate) {
        this.mAlarmDate = alarmDate;
    }

    public void setPartition(int partition) {
        mPartition = partition;
    }
}
