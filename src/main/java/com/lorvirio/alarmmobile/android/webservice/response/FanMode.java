package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A fan mode a thermostat supports, with its run duration in minutes (0 when it runs without a set
 * time).
 */
public class FanMode {
    private int mMode;
    private int mDuration;

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FanMode fanMode = (FanMode) o;

        return mMode == fanMode.mMode && mDuration == fanMode.mDuration;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals. Example: mode 2 with duration 30 hashes to 31
        // × 2 + 30 = 92.
        return 31 * mMode + mDuration;
    }
}
