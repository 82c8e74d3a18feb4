/*
 * Plain bean for one customer a login may act on, filled through setters, with the login's
 * permissions kept as a list.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * One customer (system) a login may see, with its description, time zone, token, distance unit
 * and the permissions the login has on it.
 */
public class CustomerPermissionItem
{
    /**
     * Stays 0 until set; nothing here checks it.
     */
    private int mCustomerId;
    private String mUnitDescription;
    private String mZoneInfoTimeZone;
    /**
     * Null until set, like the other String fields.
     */
    private String mCustomerToken;
    /**
     * Integer code interpreted elsewhere; 0 until set.
     */
    private int mDistanceUnit;
    /**
     * Starts empty and is null only if setPermissions passes null; getPermissions returns this
     * live list, so a caller that adds to it changes this item.
     */
    private ArrayList<PermissionItem> mPermissions = new ArrayList<>();

    public int getCustomerId()
    {
        return mCustomerId;
    }

    public void setCustomerId(int customerId)
    {
        mCustomerId = customerId;
    }

    public String getUnitDescription()
    {
        return mUnitDescription;
    }

    public void setUnitDescription(String unitDescription)
    {
        mUnitDescription = unitDescription;
    }

    public String getZoneInfoTimeZone()
    {
        return mZoneInfoTimeZone;
    }

    public void setZoneInfoTimeZone(String zoneInfoTimeZone)
    {
        mZoneInfoTimeZone = zoneInfoTimeZone;
    }

    public String getCustomerToken()
    {
        return mCustomerToken;
    }

    public void setCustomerToken(String customerToken)
    {
        mCustomerToken = customerToken;
    }

    public int getDistanceUnit()
    {
        return mDistanceUnit;
    }

    public void setDistanceUnit(int distanceUnit)
    {
        mDistanceUnit = distanceUnit;
    }

    public ArrayList<PermissionItem> getPermissions()
    {
        return mPermissions;
    }

    public void setPermissions(ArrayList<PermissionItem> permissions)
    {
        mPermissions = permissions;
    }
}
