package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Base of the devices whose state the app polls after a command (partitions, locks, garage
 * doors, readers, system reminders): the device id and the customer it belongs to.
 */
public class UberPollItem {
    /**
     * Device id; together with mCustomerId it ties a polled state to one customer's device.
     */
    private int mId;
    private int mCustomerId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(int customerId) {
        mCustomerId = customerId;
    }
}
