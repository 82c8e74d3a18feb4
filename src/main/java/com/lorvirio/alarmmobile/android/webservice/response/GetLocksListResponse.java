/*
 * Carries the customer's locks for one answer, built empty for parsing or filled from a dashboard
 * answer by copying its token status and lock list. Equality and hashing look only at the lock
 * list.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;

import java.util.ArrayList;

/**
 * The locks of the customer, from the locks list answer or taken from the dashboard answer.
 */
public class GetLocksListResponse extends BaseResponse
{
    private ArrayList<LockItem> mLocksList = new ArrayList<>();

    public GetLocksListResponse()
    {
    }

    public GetLocksListResponse(GetDashboardResponse getDashboardResponse)
    {
        // The token status is carried over, so this answer reports the same token state as the
        // dashboard it came from.
        setTokenStatus(getDashboardResponse.getTokenStatus());
        setLocksList(getDashboardResponse.getLockItems());
    }

    public ArrayList<LockItem> getLocksList()
    {
        return mLocksList;
    }

    public void setLocksList(ArrayList<LockItem> locksList)
    {
        mLocksList = locksList;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        GetLocksListResponse that = (GetLocksListResponse) o;
        // Null-safe list comparison; fields from the base class, such as the token status, take no
        // part in equality.
        return mLocksList != null ? mLocksList.equals(that.mLocksList) : that.mLocksList == null;
    }

    @Override
    public int hashCode()
    {
        // Matches equals: a null list hashes to 0, otherwise the list's own hash.
        return mLocksList != null ? mLocksList.hashCode() : 0;
    }
}
