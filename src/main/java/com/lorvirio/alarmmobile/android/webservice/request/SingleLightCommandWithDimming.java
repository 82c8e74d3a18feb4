package com.lorvirio.alarmmobile.android.webservice.request;

/**
 * One light command of a TurnLightsOnOffWithDimmingRequest: the light, its level (0 is off), and
 * the color to set when isColorOn is true, in the light's color format.
 */
public class SingleLightCommandWithDimming {

    private int mLightId;
    private int mLightLevel;
    private boolean mIsColorOn;
    /**
     * May be null. TurnLightsOnOffWithDimmingRequest sends a null color as an empty entry, so the
     * list positions stay aligned.
     */
    private String mHexColor;
    private int mLightColorFormat;
    /**
     * Sent as is in KelvinPercentages. No range is checked here.
     */
    private int mKelvinPercentage;

    /**
     * Values are set only here; there are no setters.
     */
    public SingleLightCommandWithDimming(int lightId, int lightLevel, boolean isColorOn, String hexColor,
                                         int lightColorFormat, int kelvinPercentage) {
        mLightId = lightId;
        mLightLevel = lightLevel;
        mIsColorOn = isColorOn;
        mHexColor = hexColor;
        mLightColorFormat = lightColorFormat;
        mKelvinPercentage = kelvinPercentage;
    }

    public int getLightId() {
        return mLightId;
    }

    public int getLightLevel() {
        return mLightLevel;
    }

    public boolean isColorOn() {
        return mIsColorOn;
    }

    public String getHexColor() {
        return mHexColor;
    }

    public int getLightColorFormat() {
        return mLightColorFormat;
    }

    public int getKelvinPercentage() {
        return mKelvinPercentage;
    }
}
