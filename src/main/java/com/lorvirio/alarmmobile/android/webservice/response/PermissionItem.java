package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.businessobject.PermissionValueEnum;

/**
 * One permission of a login on a customer: the PermissionEnum code and its value (none, read only,
 * read and write).
 */
public class PermissionItem
{
    /**
     * The PermissionEnum code, kept as the plain int the service sends.
     */
    private int mPermissionId;
    /**
     * Null until set, so an unset item reads as null rather than as "none".
     */
    private PermissionValueEnum mPermissionValue;

    public int getPermissionId()
    {
        return mPermissionId;
    }

    public void setPermissionId(int permissionId)
    {
        mPermissionId = permissionId;
    }

    public PermissionValueEnum getPermissionValue()
    {
        return mPermissionValue;
    }

    public void setPermissionValue(PermissionValueEnum permissionValue)
    {
        mPermissionValue = permissionValue;
    }
}
