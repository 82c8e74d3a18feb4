/*
 * Holds one trouble condition read from the web service: device id, description, trouble type,
 * condition type and the actionable and beeper flags. Equality and hashing use all six fields.
 */
package com.lorvirio.alarmmobile.android.feature.trouble.webservice.response;

import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleTypeEnum;

public class TroubleItem
{
    private int mDeviceId;
    private String mTroubleDescription;
    private TroubleTypeEnum mTroubleType;
    private boolean mIsActionable;
    private boolean mIsBeeperTroubleCondition;
    private TroubleConditionTypeEnum mTroubleConditionType;

    public TroubleConditionTypeEnum getTroubleConditionType()
    {
        return mTroubleConditionType;
    }

    public void setTroubleConditionType(TroubleConditionTypeEnum troubleConditionType)
    {
        this.mTroubleConditionType = troubleConditionType;
    }

    public int getDeviceId()
    {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId)
    {
        this.mDeviceId = deviceId;
    }

    public boolean isActionable()
    {
        return mIsActionable;
    }

    public void setIsActionable(boolean actionable)
    {
        this.mIsActionable = actionable;
    }

    public boolean isBeeperTroubleCondition()
    {
        return mIsBeeperTroubleCondition;
    }

    /**
     * The parameter has the field's name, so only the this qualifier makes the assignment reach
     * the field.
     */
    public void setIsBeeperTroubleCondition(boolean mIsBeeperTroubleCondition)
    {
        this.mIsBeeperTroubleCondition = mIsBeeperTroubleCondition;
    }


    public String getTroubleDescription()
    {
        return mTroubleDescription;
    }

    public TroubleTypeEnum getTroubleType()
    {
        return mTroubleType;
    }

    public void setTroubleDescription(String troubleDescription)
    {
        mTroubleDescription = troubleDescription;
    }

    public void setTroubleType(TroubleTypeEnum troubleType)
    {
        mTroubleType = troubleType;
    }


    /**
     * Enums are compared by reference, which is enum identity. The description comparison is
     * null-safe, and two null descriptions count as equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TroubleItem that = (TroubleItem) o;

        if (mIsBeeperTroubleCondition != that.mIsBeeperTroubleCondition) return false;
        if (mDeviceId != that.mDeviceId) return false;
        if (mIsActionable != that.mIsActionable) return false;
        if (mTroubleDescription != null ? !mTroubleDescription.equals(that.mTroubleDescription) : that.mTroubleDescription != null)
            return false;
        if (mTroubleType != that.mTroubleType) return false;
        return mTroubleConditionType == that.mTroubleConditionType;

    }

    /**
     * Folds the same six fields as equals with multiplier 31, so equal items always hash alike; a
     * null description or enum adds 0. Example: description and both enums null, both flags false,
     * device id 5 give 0, 0, 5, 155, 4805, then 148955.
     */
    @Override
    public int hashCode()
    {
        int result = mTroubleDescription != null ? mTroubleDescription.hashCode() : 0;
        result = 31 * result + (mIsBeeperTroubleCondition ? 1 : 0);
        result = 31 * result + mDeviceId;
        result = 31 * result + (mIsActionable ? 1 : 0);
        result = 31 * result + (mTroubleType != null ? mTroubleType.hashCode() : 0);
        result = 31 * result + (mTroubleConditionType != null ? mTroubleConditionType.hashCode() : 0);
        return result;
    }
}
