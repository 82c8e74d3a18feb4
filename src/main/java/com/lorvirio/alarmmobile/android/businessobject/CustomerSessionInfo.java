package com.lorvirio.alarmmobile.android.businessobject;

/**
 * The selected customer as seen by the session: its id and the zone ID of its system's time zone.
 */
public class CustomerSessionInfo
{
    private int mCustomerId;
    private String mTimeZone;

    public CustomerSessionInfo(int customerId, String timeZone)
    {
        mCustomerId = customerId;
        // Kept as the string given; nothing here checks that it names a real zone.
        mTimeZone = timeZone;
    }

    public int getCustomerId()
    {
        return mCustomerId;
    }

    public String getTimeZone()
    {
        return mTimeZone;
    }
}
