/*
 * Holds a doorbell camera's settings as plain mutable fields with getters and setters and no logic
 * of its own. The setters store whatever they are given: nothing checks the intensity against
 * ledMax, or the current levels against their level lists. The two lists are shared by reference
 * with whoever sets or reads them.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * A doorbell camera's settings: its name, its LED (on, colour as a hex text, intensity up to
 * ledMax), the indoor and device chimes, the outdoor chime level and the motion threshold, each
 * level one of the levels the doorbell offers. The settings screen edits this object and saves it
 * whole.
 */
public class GetCurrentDoorbellSettingsResponse extends BaseResponse
{
    private String mDeviceName;
    private boolean mLedOn;
    /**
     * The colour is kept as the text the service sends and is not parsed or validated here.
     */
    private String mLedColor;
    /**
     * Stored without any range check against mLedMax; the setter accepts any int.
     */
    private int mLedIntensity;
    private int mLedMax;
    private boolean mIndoorChime;
    private boolean mDeviceChime;
    private int mCurrentOutdoorChimeLevel;
    /**
     * Starts empty so the getter returns a list before any levels arrive. The setter replaces this
     * reference rather than copying into it.
     */
    private ArrayList<Integer> mOutdoorChimeLevelsList = new ArrayList<>();
    private int mCurrentMotionThresholdLevel;
    private ArrayList<Integer> mMotionThresholdLevelsList = new ArrayList<>();

    public String getDeviceName()
    {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName)
    {
        mDeviceName = deviceName;
    }

    public boolean isLedOn()
    {
        return mLedOn;
    }

    public void setLedOn(boolean ledOn)
    {
        mLedOn = ledOn;
    }

    public String getLedColor()
    {
        return mLedColor;
    }

    public void setLedColor(String ledColor)
    {
        mLedColor = ledColor;
    }

    public int getLedIntensity()
    {
        return mLedIntensity;
    }

    public void setLedIntensity(int ledIntensity)
    {
        mLedIntensity = ledIntensity;
    }

    public int getLedMax()
    {
        return mLedMax;
    }

    public void setLedMax(int ledMax)
    {
        mLedMax = ledMax;
    }

    public boolean isIndoorChime()
    {
        return mIndoorChime;
    }

    public void setIndoorChime(boolean indoorChime)
    {
        mIndoorChime = indoorChime;
    }

    public boolean isDeviceChime()
    {
        return mDeviceChime;
    }

    public void setDeviceChime(boolean deviceChime)
    {
        mDeviceChime = deviceChime;
    }

    public int getCurrentOutdoorChimeLevel()
    {
        return mCurrentOutdoorChimeLevel;
    }

    public void setCurrentOutdoorChimeLevel(int currentOutdoorChimeLevel)
    {
        mCurrentOutdoorChimeLevel = currentOutdoorChimeLevel;
    }

    /**
     * Returns the live list, so adding or removing entries changes this object's offered levels
     * directly.
     */
    public ArrayList<Integer> getOutdoorChimeLevelsList()
    {
        return mOutdoorChimeLevelsList;
    }

    public void setOutdoorChimeLevelsList(ArrayList<Integer> outdoorChimeLevelsList)
    {
        mOutdoorChimeLevelsList = outdoorChimeLevelsList;
    }

    public int getCurrentMotionThresholdLevel()
    {
        return mCurrentMotionThresholdLevel;
    }

    public void setCurrentMotionThresholdLevel(int currentMotionThresholdLevel)
    {
        mCurrentMotionThresholdLevel = currentMotionThresholdLevel;
    }

    public ArrayList<Integer> getMotionThresholdLevelsList()
    {
        return mMotionThresholdLevelsList;
    }

    /**
     * Keeps the caller's own list, so later changes the caller makes to it show up here. Passing
     * null makes the getter return null instead of the empty default.
     */
    public void setMotionThresholdLevelsList(ArrayList<Integer> motionThresholdLevelsList)
    {
        mMotionThresholdLevelsList = motionThresholdLevelsList;
    }
}
