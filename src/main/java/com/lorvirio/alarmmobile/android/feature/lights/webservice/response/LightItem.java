/*
 * Holds one light's server data together with the state the app changes locally.
 * LightItemListParser fills it through the setters, and the MultiStateItem methods expose the id,
 * the name and a status code. That status code is built from hasStatus, the on state and the
 * state-known flag. setLightOnState also marks the state as known, so after a local command
 * getItemStatus reports on or off even for a device with no status. equals and hashCode cover
 * every field.
 */
package com.lorvirio.alarmmobile.android.feature.lights.webservice.response;

import com.lorvirio.alarmmobile.android.util.MultiStateItem;

/**
 * A light (or shade, keypad button) as sent by the server. The app also changes the on state and
 * level locally while a command is on its way.
 */
public class LightItem implements MultiStateItem {

    /**
     * White shades from warm to cool, one per 25% of the kelvin range; LightsUtils maps a
     * percentage to the nearest one.
     */
    public static final int[] WHITE_PRESETS = new int[]{
            0xFFFFB46B,
            0xFFFFD1A3,
            0xFFFFE4CE,
            0xFFFFF3EF,
            0xFFF5F3FF
    };

    private int mLightId;
    private String mLightName;
    private int mLightLevel;
    /**
     * This value only means something when mLightStateSet is true; otherwise false is just the
     * field default.
     */
    private boolean mLightOnState;

    /**
     * True once an on state is known, either from the server or from a local command.
     */
    private boolean mLightStateSet;
    /**
     * Set from the server's "hs" attribute. Together with mLightStateSet, it decides whether
     * getItemStatus returns 0.
     */
    private boolean mHasStatus;
    private int mLightSubType;

    /**
     * Last command sent to a programmable button: 1 on, 0 off, negative when none is known.
     */
    private int mLastCommand = -1;
    private boolean mSupportsDimming;
    private boolean mSupportsColorControl;
    private boolean mIsPushButton;
    private int mLightColorFormat;
    /**
     * Defaults to white, so a light that is never given a color still holds a usable string.
     */
    private String mHexStringColorCode = "#FFFFFF";
    /**
     * Used with color format 3. With the five WHITE_PRESETS, one for each 25%, 0 falls on the
     * warmest shade and 100 on the coolest.
     */
    private int mKelvinPercentage;

    public LightItem() {
    }

    public int getLightId() {
        return mLightId;
    }

    public void setLightId(int lightId) {
        mLightId = lightId;
    }

    public String getLightName() {
        return mLightName;
    }

    public void setLightName(String lightName) {
        mLightName = lightName;
    }

    public int getLightLevel() {
        return mLightLevel;
    }

    public void setLightLevel(int lightLevel) {
        mLightLevel = lightLevel;
    }

    public boolean getLightOnState() {
        return mLightOnState;
    }

    public void setLightOnState(boolean lightOnState) {
        mLightOnState = lightOnState;
        // Any call, even one passing false, marks the state as known. No method clears the flag
        // again.
        mLightStateSet = true;
    }

    public boolean isLightStateSet() {
        return mLightStateSet;
    }

    public boolean hasStatus() {
        return mHasStatus;
    }

    public void setHasStatus(boolean hasStatus) {
        mHasStatus = hasStatus;
    }

    public int getLightSubType() {
        return mLightSubType;
    }

    public void setLightSubType(int lightSubType) {
        mLightSubType = lightSubType;
    }

    public int getLastCommand() {
        return mLastCommand;
    }

    public void setLastCommand(int lastCommand) {
        mLastCommand = lastCommand;
    }

    public boolean supportsDimming() {
        return mSupportsDimming;
    }

    public void setSupportsDimming(boolean supportsDimming) {
        mSupportsDimming = supportsDimming;
    }

    /**
     * A push button has no level, so it never shows a dimmer even if the device reports dimming.
     */
    public boolean shouldShowDimmerIfSupported() {
        return mSupportsDimming && !mIsPushButton;
    }

    public boolean supportsColorControl() {
        return mSupportsColorControl;
    }

    public void setSupportsColorControl(boolean supportsColorControl) {
        mSupportsColorControl = supportsColorControl;
    }

    public boolean isPushButton() {
        return mIsPushButton;
    }

    public void setIsPushButton(boolean isPushButton) {
        mIsPushButton = isPushButton;
    }

    /**
     * 0 no color, 1 RGB color in getHexStringColorCode, 3 white given by getKelvinPercentage.
     */
    public int getLightColorFormat() {
        return mLightColorFormat;
    }

    public void setLightColorFormat(int lightColorFormat) {
        mLightColorFormat = lightColorFormat;
    }

    public String getHexStringColorCode() {
        return mHexStringColorCode;
    }

    public void setHexStringColorCode(String hexStringColorCode) {
        mHexStringColorCode = hexStringColorCode;
    }

    public int getKelvinPercentage() {
        return mKelvinPercentage;
    }

    public void setKelvinPercentage(int kelvinPercentage) {
        mKelvinPercentage = kelvinPercentage;
    }

    @Override
    public int getItemId() {
        // An item's identity as a MultiStateItem is its light id.
        return getLightId();
    }

    @Override
    public String getItemName() {
        return getLightName();
    }

    /**
     * 3 for on and 2 for off (the keys of LightItemResourcesCollection), 0 while no state is known.
     */
    @Override
    public int getItemStatus() {
        // Example: with hs false and no local command, the result is 0. After
        // setLightOnState(true) it is 3, even though hasStatus stays false.
        if (!hasStatus() && !isLightStateSet()) {
            return 0;
        }
        return getLightOnState() ? 3 : 2;
    }

    @Override
    public boolean isInMalfunction() {
        // A light is never reported as malfunctioning.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LightItem that = (LightItem) o;

        // Every field takes part, including the locally changed on state and the state-known flag.
        // So after a local command, an item no longer equals a copy that only holds server data,
        // even when the id is the same.
        return mLightId == that.mLightId &&
                mLightLevel == that.mLightLevel &&
                mLightOnState == that.mLightOnState &&
                mLightStateSet == that.mLightStateSet &&
                mHasStatus == that.mHasStatus &&
                mLightSubType == that.mLightSubType &&
                mLastCommand == that.mLastCommand &&
                mSupportsDimming == that.mSupportsDimming &&
                mSupportsColorControl == that.mSupportsColorControl &&
                mIsPushButton == that.mIsPushButton &&
                mLightColorFormat == that.mLightColorFormat &&
                mKelvinPercentage == that.mKelvinPercentage &&
                (mLightName != null ? mLightName.equals(that.mLightName) : that.mLightName == null) &&
                (mHexStringColorCode != null ? mHexStringColorCode.equals(that.mHexStringColorCode) : that.mHexStringColorCode == null);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals so that equal items give equal hashes. Each field is
        // combined with the usual multiplier of 31.
        int result = mLightId;
        result = 31 * result + (mLightName != null ? mLightName.hashCode() : 0);
        result = 31 * result + mLightLevel;
        result = 31 * result + (mLightOnState ? 1 : 0);
        result = 31 * result + (mLightStateSet ? 1 : 0);
        result = 31 * result + (mHasStatus ? 1 : 0);
        result = 31 * result + mLightSubType;
        result = 31 * result + mLastCommand;
        result = 31 * result + (mSupportsDimming ? 1 : 0);
        result = 31 * result + (mSupportsColorControl ? 1 : 0);
        result = 31 * result + (mIsPushButton ? 1 : 0);
        result = 31 * result + mLightColorFormat;
        result = 31 * result + (mHexStringColorCode != null ? mHexStringColorCode.hashCode() : 0);
        result = 31 * result + mKelvinPercentage;
        return result;
    }
}
