package com.lorvirio.alarmmobile.android.feature.cars.webservice.response;

import java.io.Serializable;

/**
 * One diagnostic trouble code a car reported with an issue, and what it means. Serializable, and
 * compared by value, as the {@link CarIssueItem} that holds a list of them is.
 */
public class CarErrorCodeItem implements Serializable
{
    private String mErrorCode;
    private String mErrorDescription;

    public void setErrorCode(String errorCode)
    {
        mErrorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription)
    {
        mErrorDescription = errorDescription;
    }

    /**
     * Two items are equal when both code and description match, and two nulls count as equal. A
     * list of them then compares by content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CarErrorCodeItem that = (CarErrorCodeItem) o;

        if (mErrorCode != null ? !mErrorCode.equals(that.mErrorCode) : that.mErrorCode != null) return false;
        return mErrorDescription != null ? mErrorDescription.equals(that.mErrorDescription) : that.mErrorDescription == null;
    }

    /**
     * Uses the same two fields as equals, with null counting as 0. For example, a null code and a
     * null description hash to 0.
     */
    @Override
    public int hashCode() {
        int result = mErrorCode != null ? mErrorCode.hashCode() : 0;
        return 31 * result + (mErrorDescription != null ? mErrorDescription.hashCode() : 0);
    }
}
