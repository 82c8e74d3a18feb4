/*
 * Plain holder for one fence, filled field by field through its setters. Both equals and hashCode
 * read the same seven fields, so equal items always hash alike and can be found in hashed
 * collections.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response;

/**
 * One fence of the customer's account, as sent by the server. Two items are equal when all their
 * fields are, so a changed fence makes the stored list differ from a new one.
 */
public class GeoFenceItem
{
    private long mFenceId;
    private String mFenceName;
    private int mCustomerId;
    private double mCenterLatitude;
    private double mCenterLongitude;
    /**
     * A distance between the inside and the outside radius matches neither of the rules given on
     * the getters.
     */
    private int mInsideRadiusMeters;
    private int mOutsideRadiusMeters;

    public long getFenceId()
    {
        return mFenceId;
    }

    public void setFenceId(long fenceId)
    {
        mFenceId = fenceId;
    }

    public String getFenceName()
    {
        return mFenceName;
    }

    public void setFenceName(String fenceName)
    {
        mFenceName = fenceName;
    }

    public int getCustomerId()
    {
        return mCustomerId;
    }

    public void setCustomerId(int customerId)
    {
        mCustomerId = customerId;
    }

    public double getCenterLatitude()
    {
        return mCenterLatitude;
    }

    public void setCenterLatitude(double centerLatitude)
    {
        mCenterLatitude = centerLatitude;
    }

    public double getCenterLongitude()
    {
        return mCenterLongitude;
    }

    public void setCenterLongitude(double centerLongitude)
    {
        mCenterLongitude = centerLongitude;
    }

    /** Closer than this to the center counts as inside the fence. */
    public int getInsideRadiusMeters()
    {
        return mInsideRadiusMeters;
    }

    public void setInsideRadiusMeters(int insideRadiusMeters)
    {
        mInsideRadiusMeters = insideRadiusMeters;
    }

    /** Farther than this from the center counts as outside the fence. */
    public int getOutsideRadiusMeters()
    {
        return mOutsideRadiusMeters;
    }

    public void setOutsideRadiusMeters(int outsideRadiusMeters)
    {
        mOutsideRadiusMeters = outsideRadiusMeters;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof GeoFenceItem))
        {
            return false;
        }
        GeoFenceItem other = (GeoFenceItem) o;
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
        // which keeps equals consistent with the doubleToLongBits hashing.
        return mFenceId == other.mFenceId
                && mCustomerId == other.mCustomerId
                && Double.compare(mCenterLatitude, other.mCenterLatitude) == 0
                && Double.compare(mCenterLongitude, other.mCenterLongitude) == 0
                && mInsideRadiusMeters == other.mInsideRadiusMeters
                && mOutsideRadiusMeters == other.mOutsideRadiusMeters
                && (mFenceName == null ? other.mFenceName == null : mFenceName.equals(other.mFenceName));
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into 32 bits by XOR of its halves; for example, an id of 5 gives 5,
        // and an id of 4294967296 gives 1.
        int result = (int) (mFenceId ^ (mFenceId >>> 32));
        // Each further field is mixed in with the usual multiplier of 31, so the field order
        // affects the hash.
        result = 31 * result + mCustomerId;
        // doubleToLongBits hashes the exact bit pattern, which matches the Double.compare equality
        // used above.
        long bits = Double.doubleToLongBits(mCenterLatitude);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(mCenterLongitude);
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        result = 31 * result + mInsideRadiusMeters;
        result = 31 * result + mOutsideRadiusMeters;
        // A null name adds 0, in line with equals treating two null names as equal.
        result = 31 * result + (mFenceName != null ? mFenceName.hashCode() : 0);
        return result;
    }
}
