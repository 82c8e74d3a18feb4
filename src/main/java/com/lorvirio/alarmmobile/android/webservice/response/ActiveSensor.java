/*
 * Holds one sensor's partition, device type, status code and display strings, and maps the numeric
 * type and status to a drawable resource for its icon. The fields are filled one at a time through
 * setters after the no-argument constructor. getSensorGlyphFromDevice reads only the type and the
 * status. equals and hashCode call methods on the string fields directly, so those fields must be
 * set first or a NullPointerException is thrown.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.bestbuy.R;

public class ActiveSensor {
    private int mPartitionId;
    private String mSensorStatusDescription;
    private int mDeviceType;
    private int mDeviceStatus;
    private String mDeviceName;
    private String mDeviceStatusText;
    private int mDeviceId;

    public String getSensorStatusDescription() {
        return mSensorStatusDescription;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public int getDeviceStatus() {
        return mDeviceStatus;
    }

    public ActiveSensor() {
    }

    /**
     * Stores into mSensorStatusDescription, which getSensorStatusDescription returns.
     */
    public void setDeviceStatusDescription(String deviceStatusDescription) {
        this.mSensorStatusDescription = deviceStatusDescription;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.mDeviceStatus = deviceStatus;
    }

    public int getPartitionId() {
        return mPartitionId;
    }

    public void setPartitionId(int partitionId) {
        this.mPartitionId = partitionId;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public void setDeviceStatusText(String deviceStatusText) {
        mDeviceStatusText = deviceStatusText;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActiveSensor that = (ActiveSensor) o;

        if (mPartitionId != that.mPartitionId) return false;
        if (mDeviceType != that.mDeviceType) return false;
        if (mDeviceStatus != that.mDeviceStatus) return false;
        if (!mDeviceName.equals(that.mDeviceName)) return false;
        if (!mDeviceStatusText.equals(that.mDeviceStatusText)) return false;
        if (mDeviceId != that.mDeviceId) return false;
        return mSensorStatusDescription.equals(that.mSensorStatusDescription);
    }

    @Override
    public int hashCode() {
        int result = mPartitionId;
        result = 31 * result + mSensorStatusDescription.hashCode();
        result = 31 * result + mDeviceType;
        result = 31 * result + mDeviceStatus;
        result = 31 * result + mDeviceName.hashCode();
        result = 31 * result + mDeviceStatusText.hashCode();
        return result;
    }

    /**
     * Status is checked before type. Status 13 always gives icn_warning and status 0 always gives
     * icn_help, whatever the type. For any other status the type picks a pair of icons: status 3
     * selects the first icon of the pair, and every other status selects the second.
     */
    public int getSensorGlyphFromDevice() {
        int sensorResource;
        if (getDeviceStatus() == 13) {
            sensorResource = R.drawable.icn_warning;
        } else if (getDeviceStatus() == 0) {
            sensorResource = R.drawable.icn_help;
        } else {
            // For example, type 27 with status 3 gives icn_sensor_open, and with status 5 it gives
            // icn_sensor_closed. Type 65 with status 3 gives icn_warning. An unlisted type such as
            // 40 gives icn_help for every status except 13.
            switch (getDeviceType()) {
                // Types 1 and 27 share the open and closed sensor icons, just as types 2 and 30
                // share the motion icons.
                case 1:
                case 27:
                    if (getDeviceStatus() == 3) {
                        sensorResource = R.drawable.icn_sensor_open;
                    } else {
                        sensorResource = R.drawable.icn_sensor_closed;
                    }
                    break;
                case 2:
                case 30:
                    if (getDeviceStatus() == 3) {
                        sensorResource = R.drawable.icn_motion_active;
                    } else {
                        sensorResource = R.drawable.icn_motion_idle;
                    }
                    break;
                case 16:
                    if (getDeviceStatus() == 3) {
                        sensorResource = R.drawable.icn_water_sensor_wet;
                    } else {
                        sensorResource = R.drawable.icn_water_sensor_dry;
                    }
                    break;
                case 19:
                    if (getDeviceStatus() == 3) {
                        sensorResource = R.drawable.icn_glassbreak_active;
                    } else {
                        sensorResource = R.drawable.icn_glassbreak_idle;
                    }
                    break;
                // For status 3, type 65 reuses the generic warning icon instead of a type-specific
                // one, and it falls back to the closed sensor icon otherwise.
                case 65:
                    if (getDeviceStatus() == 3) {
                        sensorResource = R.drawable.icn_warning;
                    } else {
                        sensorResource = R.drawable.icn_sensor_closed;
                    }
                    break;
                case 74:
                    if (getDeviceStatus() == 3) {
                        sensorResource = R.drawable.icn_oil_low;
                    } else {
                        sensorResource = R.drawable.icn_oil_full;
                    }
                    break;
                // An unrecognised type gets the same help icon as status 0.
                default:
                    sensorResource = R.drawable.icn_help;
                    break;
            }
        }
        return sensorResource;
    }
}
