package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One transition of a thermostat schedule day: from the previous transition's end time on, the
 * thermostat holds this setpoint until this transition's end time. End times count ten-minute
 * increments from midnight (24 is 4:00 AM, where the schedule view's day starts).
 */
public class ThermostatScheduleTransitionItem {
    private int mSetpointType;
    private double mSetpointConvertedDecimal;
    /**
     * Counts ten-minute steps: 24 × 10 = 240 minutes, 4:00 AM; 78 gives 780 minutes, 1:00 PM. The
     * setpoint holds up to this time.
     */
    private int mEndTime;

    /**
     * The preset (or custom) setpoint mode of this transition.
     */
    public int getSetpointType() {
        return mSetpointType;
    }

    public void setSetpointType(int setpointType) {
        mSetpointType = setpointType;
    }

    /**
     * The setpoint temperature, in the user's unit.
     */
    public double getSetpointConvertedDecimal() {
        return mSetpointConvertedDecimal;
    }

    public void setSetpointConvertedDecimal(double setpointConvertedDecimal) {
        mSetpointConvertedDecimal = setpointConvertedDecimal;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public void setEndTime(int endTime) {
        mEndTime = endTime;
    }
}
