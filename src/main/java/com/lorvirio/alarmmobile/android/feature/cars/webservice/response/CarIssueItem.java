/*
 * Holds one car issue read from a webservice response: its trouble type, description, timestamp,
 * details text and list of error codes. Values are set one at a time through setters. The date
 * setter takes text and parses it as a GMT XML date, so what is stored is a Date. equals and
 * hashCode both cover all five fields, so two items match only when every field is equal or null
 * on both sides.
 */
package com.lorvirio.alarmmobile.android.feature.cars.webservice.response;

import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CarIssueItem implements Serializable
{
    private TroubleConditionTypeEnum mIssueTypeId;
    private String mIssueDesc;
    private Date mIssueDate;
    private String mIssueDetails;
    private List<CarErrorCodeItem> mErrorCodeList;
    
    public TroubleConditionTypeEnum getIssueTypeId()
    {
        return mIssueTypeId;
    }
    
    public void setIssueTypeId(TroubleConditionTypeEnum issueTypeId)
    {
        mIssueTypeId = issueTypeId;
    }
    
    public String getIssueDesc()
    {
        return mIssueDesc;
    }
    
    public void setIssueDesc(String issueDesc)
    {
        mIssueDesc = issueDesc;
    }
    
    public Date getIssueDate()
    {
        return mIssueDate;
    }
    
    /**
     * Takes a string, not a Date; getIssueDate later returns whatever StringUtils.parseGmtXmlDate
     * produced from it.
     */
    public void setIssueDate(String issueDate)
    {
        this.mIssueDate = StringUtils.parseGmtXmlDate(issueDate);
    }
    
    /**
     * mIssueDetails has no getter here; it is read only by equals and hashCode.
     */
    public void setIssueDetails(String issueDetails)
    {
        this.mIssueDetails = issueDetails;
    }
    
    public List<CarErrorCodeItem> getErrorCodeList()
    {
        return mErrorCodeList;
    }

    /**
     * Treats a null list and an empty list alike, so callers can check for error codes without a
     * null test of their own.
     */
    public boolean isErrorCodeListEmpty()
    {
        return (mErrorCodeList == null || mErrorCodeList.isEmpty());
    }

    public void setErrorCodeList(List<CarErrorCodeItem> errorCodeList)
    {
        this.mErrorCodeList = errorCodeList;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CarIssueItem that = (CarIssueItem) o;

        // Enum constants are singletons, so comparing references is enough and also covers null on
        // either side.
        if (mIssueTypeId != that.mIssueTypeId) return false;
        if (mIssueDesc != null ? !mIssueDesc.equals(that.mIssueDesc) : that.mIssueDesc != null)
            return false;
        if (mIssueDate != null ? !mIssueDate.equals(that.mIssueDate) : that.mIssueDate != null)
            return false;
        if (mIssueDetails != null ? !mIssueDetails.equals(that.mIssueDetails) : that.mIssueDetails != null)
            return false;
        // List.equals compares elements in order, so the same codes in a different order do not
        // match.
        return mErrorCodeList != null ? mErrorCodeList.equals(that.mErrorCodeList) : that.mErrorCodeList == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with 0 for null and the multiplier 31, so equal items
        // always get equal hashes.
        int result = mIssueTypeId != null ? mIssueTypeId.hashCode() : 0;
        result = 31 * result + (mIssueDesc != null ? mIssueDesc.hashCode() : 0);
        result = 31 * result + (mIssueDate != null ? mIssueDate.hashCode() : 0);
        result = 31 * result + (mIssueDetails != null ? mIssueDetails.hashCode() : 0);
        result = 31 * result + (mErrorCodeList != null ? mErrorCodeList.hashCode() : 0);
        return result;
    }
}
