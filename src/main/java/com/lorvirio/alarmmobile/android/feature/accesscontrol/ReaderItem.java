package com.lorvirio.alarmmobile.android.feature.accesscontrol;

import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.ICommonDeviceForAction;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

/**
 * Representation of a Reader device.
 */
public class ReaderItem extends UberPollItem implements MultiStateItem, ICommonDeviceForAction
{
	private String mReaderName;

	// Note: Hardcoded values for device status
	// 2 - LOCKED, 3 - UNLOCKED
	private int mReaderStatus;

    /**
     * Gets the name of the Reader device.
     * @return Reader name.
     */
    public String getReaderName()
    {
        return mReaderName;
    }

    /**
     * Sets the name of the Reader device.
     * @param readerName
     */
    public void setReaderName(String readerName)
    {
        mReaderName = readerName;
    }

    /**
     * Gets the status of the Reader device.
     * @return Reader status.
     */
	public int getReaderStatus() {
		return mReaderStatus;
	}

    /**
     * Sets the status for the Reader device.
     * @param readerStatus
     */
	public void setReaderStatus(int readerStatus) {
		this.mReaderStatus = readerStatus;
	}

    /**
     * Equality and hashCode use only the name and status; the id from UberPollItem is ignored, so
     * two readers with equal name and status compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReaderItem that = (ReaderItem) o;

        if (mReaderStatus != that.mReaderStatus) return false;
        return mReaderName != null ? mReaderName.equals(that.mReaderName) : that.mReaderName == null;

    }

    @Override
    public int hashCode() {
        int result = mReaderName != null ? mReaderName.hashCode() : 0;
        result = 31 * result + mReaderStatus;
        return result;
    }

    @Override
    public int getItemId() {
        return getId();
    }

    @Override
    public int getItemStatus() {
        return getReaderStatus();
    }

    @Override
    public String getItemName() {
        return getReaderName();
    }

    /**
     * Readers never report a malfunction.
     */
    @Override
    public boolean isInMalfunction() {
        return false;
    }

    @Override
    public int getCommonDeviceId() {
        return getId();
    }

    @Override
    public String getCommonDeviceName() {
        return getReaderName();
    }
}
