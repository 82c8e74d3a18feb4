/*
 * Holds one thermostat's state as the server sends it, mostly as plain fields with a getter and
 * setter each. The two integer lists, supported modes and selected sensor ids, are the exception:
 * their setters take ;-separated text and build a new list through parseIdList, while their
 * getters hand back that live list. Nothing here checks that set points lie within the min and max
 * ranges or that the fan flag matches the fan mode list.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * A thermostat as sent by the server: mode, set points and the ranges and features it supports.
 * Modes are 0 off, 1 heat, 2 cool, 3 auto and 4 emergency heat.
 */
public class ThermostatItem extends UberPollItem {
    private String mThermostatName;
    /**
     * Takes any int; only the class comment's 0 to 4 are named, and the supported modes list is
     * not consulted when it is set.
     */
    private int mTemperatureMode;
    private double mCurrentTemperature;
    private double mAcSetBack;
    private double mHeaterSetBack;
    private int mProgrammingMode;
    private int mCurrentFanMode;
    private boolean mSupportsFanMode;
    /**
     * Lists start empty rather than null, so callers can iterate them before any setter has run.
     */
    private ArrayList<FanMode> mSupportedFanModesList = new ArrayList<>();
    private ArrayList<Integer> mSupportedModesList = new ArrayList<>();
    /**
     * Valid ranges are whole numbers while set points and the step are doubles, so comparing them
     * mixes int and double.
     */
    private int mMinValidHeatTemp;
    private int mMaxValidHeatTemp;
    private int mMinValidCoolTemp;
    private int mMaxValidCoolTemp;
    /**
     * Starts at 1, not 0, so an item whose step was never set reports 1.
     */
    private double mSetpointStepValue = 1;
    private boolean mNeedsSetup;
    private boolean mSupportsSchedules;
    private boolean mSupportsRemoteTempSensorPairing;
    private ArrayList<Integer> mSelectedRemoteTemperatureSensorIdsList = new ArrayList<>();

    public String getThermostatName() {
        return mThermostatName;
    }

    public void setThermostatName(String thermostatName) {
        mThermostatName = thermostatName;
    }

    public int getTemperatureMode() {
        return mTemperatureMode;
    }

    public void setTemperatureMode(int temperatureMode) {
        mTemperatureMode = temperatureMode;
    }

    public double getCurrentTemperature() {
        return mCurrentTemperature;
    }

    public void setCurrentTemperature(double currentTemperature) {
        mCurrentTemperature = currentTemperature;
    }

    /**
     * The cooling set point.
     */
    public double getAcSetBack() {
        return mAcSetBack;
    }

    public void setAcSetBack(double acSetBack) {
        mAcSetBack = acSetBack;
    }

    /**
     * The heating set point.
     */
    public double getHeaterSetBack() {
        return mHeaterSetBack;
    }

    public void setHeaterSetBack(double heaterSetBack) {
        mHeaterSetBack = heaterSetBack;
    }

    public int getProgrammingMode() {
        return mProgrammingMode;
    }

    public void setProgrammingMode(int programmingMode) {
        mProgrammingMode = programmingMode;
    }

    public int getCurrentFanMode() {
        return mCurrentFanMode;
    }

    public void setCurrentFanMode(int currentFanMode) {
        mCurrentFanMode = currentFanMode;
    }

    /**
     * Stored apart from the supported fan modes list; nothing in this class ties the flag to
     * whether that list is empty.
     */
    public boolean getSupportsFanMode() {
        return mSupportsFanMode;
    }

    public void setSupportsFanMode(boolean supportsFanMode) {
        mSupportsFanMode = supportsFanMode;
    }

    public ArrayList<FanMode> getSupportedFanModesList() {
        return mSupportedFanModesList;
    }

    public void setSupportedFanModesList(ArrayList<FanMode> supportedFanModesList) {
        mSupportedFanModesList = supportedFanModesList;
    }

    public ArrayList<Integer> getSupportedModesList() {
        return mSupportedModesList;
    }

    /**
     * Takes the ";"-separated mode list sent by the server, for example "0;1;2;3".
     */
    public void setSupportedModes(String supportedModes) {
        // Replaces the list with a new one instead of changing it, so a list obtained earlier from
        // the getter keeps the old modes.
        mSupportedModesList = parseIdList(supportedModes);
    }

    public int getMinValidHeatTemp() {
        return mMinValidHeatTemp;
    }

    public void setMinValidHeatTemp(int minValidHeatTemp) {
        mMinValidHeatTemp = minValidHeatTemp;
    }

    public int getMaxValidHeatTemp() {
        return mMaxValidHeatTemp;
    }

    public void setMaxValidHeatTemp(int maxValidHeatTemp) {
        mMaxValidHeatTemp = maxValidHeatTemp;
    }

    public int getMinValidCoolTemp() {
        return mMinValidCoolTemp;
    }

    public void setMinValidCoolTemp(int minValidCoolTemp) {
        mMinValidCoolTemp = minValidCoolTemp;
    }

    public int getMaxValidCoolTemp() {
        return mMaxValidCoolTemp;
    }

    public void setMaxValidCoolTemp(int maxValidCoolTemp) {
        mMaxValidCoolTemp = maxValidCoolTemp;
    }

    public double getSetpointStepValue() {
        return mSetpointStepValue;
    }

    public void setSetpointStepValue(double setpointStepValue) {
        mSetpointStepValue = setpointStepValue;
    }

    public boolean getNeedsSetup() {
        return mNeedsSetup;
    }

    public void setNeedsSetup(boolean needsSetup) {
        mNeedsSetup = needsSetup;
    }

    public boolean getSupportsSchedules() {
        return mSupportsSchedules;
    }

    public void setSupportsSchedules(boolean supportsSchedules) {
        mSupportsSchedules = supportsSchedules;
    }

    public boolean supportsRemoteTempSensorPairing() {
        return mSupportsRemoteTempSensorPairing;
    }

    public void setSupportsRemoteTempSensorPairing(boolean supportsRemoteTempSensorPairing) {
        mSupportsRemoteTempSensorPairing = supportsRemoteTempSensorPairing;
    }

    /**
     * Device ids of the sensors the thermostat reads its temperature from; its own id means its
     * built-in sensor.
     */
    public ArrayList<Integer> getSelectedRemoteTemperatureSensorIdsList() {
        // Returns the stored list itself, so adding to or removing from it changes this item.
        return mSelectedRemoteTemperatureSensorIdsList;
    }

    public void setSelectedRemoteTemperatureSensorIds(String selectedRemoteTemperatureSensorIds) {
        // Same parsing as setSupportedModes; "12;34" becomes [12, 34].
        mSelectedRemoteTemperatureSensorIdsList = parseIdList(selectedRemoteTemperatureSensorIds);
    }

    /**
     * A null or empty string gives an empty list; a non-numeric part throws NumberFormatException.
     */
    private static ArrayList<Integer> parseIdList(String joinedIds) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (joinedIds != null && !joinedIds.isEmpty()) {
            // String.split drops trailing empty parts, so "1;2;" gives [1, 2], but a leading or
            // doubled separator, as in ";1" or "1;;2", leaves an empty part that parseInt rejects.
            for (String part : joinedIds.split(";")) {
                // Parts are not trimmed, so "1; 2" throws on " 2"; a part beyond the int range
                // also throws.
                ids.add(Integer.parseInt(part));
            }
        }
        return ids;
    }
}
