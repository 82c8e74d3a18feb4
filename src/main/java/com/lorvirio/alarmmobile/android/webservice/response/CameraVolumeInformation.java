package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A volume setting of a camera: its value and the range it may take.
 */
public class CameraVolumeInformation {
    /**
     * Nothing here enforces min <= default <= max. A caller clamping a slider should not assume
     * that order holds.
     */
    private float mDefaultValue;
    private float mMinValue;
    private float mMaxValue;

    public float getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(float defaultValue) {
        mDefaultValue = defaultValue;
    }

    public float getMinValue() {
        return mMinValue;
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }
}
