/*
 * Holds one remote temperature sensor's state as plain fields, each with a getter and a setter; no
 * method checks, converts or derives anything, so a getter returns exactly what its setter last
 * got, or the Java default before that.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A remote temperature sensor, possibly paired with a thermostat. The temperature is already
 * converted to the customer's unit.
 */
public class RemoteTemperatureSensorItem {
    private int mDeviceId;
    private int mCustomerId;
    private String mDescription;
    private boolean mIsPaired;
    /**
     * Starts at 0, not the -1 that marks no thermostat, so a reader sees -1 only once
     * setPairedDeviceId has been called with it.
     */
    private int mPairedDeviceId;
    private boolean mIsInMalfunction;
    /**
     * Read as is: the item keeps no unit of its own, and 0.0 is what it holds before any value is
     * set.
     */
    private double mCurrentTempConverted;
    private double mStepValue;
    /**
     * Its getter is isTemperatureOutsideOfThreshold and its setter is
     * setTemperatureIsOutsideOfThreshold; the two names differ, so look for both when renaming.
     */
    private boolean mTemperatureIsOutsideOfThreshold;
    private boolean mUpdateCommandWasSent;
    /**
     * Starts false, as do the other flags, so a new item reports no real value, no malfunction and
     * no sent update until the setters say otherwise.
     */
    private boolean mHasRealValue;

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public boolean isPaired() {
        return mIsPaired;
    }

    public void setIsPaired(boolean isPaired) {
        mIsPaired = isPaired;
    }

    /**
     * Device id of the thermostat this sensor is paired with, -1 when none.
     */
    public int getPairedDeviceId() {
        return mPairedDeviceId;
    }

    public void setPairedDeviceId(int pairedDeviceId) {
        mPairedDeviceId = pairedDeviceId;
    }

    public boolean isInMalfunction() {
        return mIsInMalfunction;
    }

    public void setIsInMalfunction(boolean isInMalfunction) {
        mIsInMalfunction = isInMalfunction;
    }

    public double getCurrentTempConverted() {
        return mCurrentTempConverted;
    }

    public void setCurrentTempConverted(double currentTempConverted) {
        mCurrentTempConverted = currentTempConverted;
    }

    public double getStepValue() {
        return mStepValue;
    }

    public void setStepValue(double stepValue) {
        mStepValue = stepValue;
    }

    public boolean isTemperatureOutsideOfThreshold() {
        return mTemperatureIsOutsideOfThreshold;
    }

    public void setTemperatureIsOutsideOfThreshold(boolean temperatureIsOutsideOfThreshold) {
        mTemperatureIsOutsideOfThreshold = temperatureIsOutsideOfThreshold;
    }

    public boolean updateCommandWasSent() {
        return mUpdateCommandWasSent;
    }

    public void setUpdateCommandWasSent(boolean updateCommandWasSent) {
        mUpdateCommandWasSent = updateCommandWasSent;
    }

    public boolean hasRealValue() {
        return mHasRealValue;
    }

    public void setHasRealValue(boolean hasRealValue) {
        mHasRealValue = hasRealValue;
    }
}
