package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.TroubleItem;

import java.util.ArrayList;

/**
 * The system's current trouble conditions, as the dashboard answer carries them. Two statuses are
 * equal when they list the same troubles in the same order and agree on the trouble beeps row, so
 * the issues card redraws only on a change.
 */
public class GetCurrentStatusNewResponse extends BaseResponse
{
    private ArrayList<TroubleItem> mTroubleItems = new ArrayList<>();
    private boolean mShouldShowTroubleBeepsRow;

    public GetCurrentStatusNewResponse()
    {
    }

    public GetCurrentStatusNewResponse(GetDashboardResponse getDashboardResponse)
    {
        setTokenStatus(getDashboardResponse.getTokenStatus());
        setSuccess(getDashboardResponse.isSuccess());
        setTroubleItems(getDashboardResponse.getTroubleItems());
        setShouldShowTroubleBeepsRow(getDashboardResponse.getShouldShowTroubleBeepsRow());
    }

    public ArrayList<TroubleItem> getTroubleItems()
    {
        return mTroubleItems;
    }

    /**
     * A null list is kept as an empty one.
     */
    public void setTroubleItems(ArrayList<TroubleItem> troubleItems)
    {
        // A copy, so later changes to the dashboard's list leave this status and its equality
        // alone; null becomes an empty list, so equals and hashCode never meet null.
        mTroubleItems = troubleItems != null ? new ArrayList<>(troubleItems) : new ArrayList<TroubleItem>();
    }

    public boolean getShouldShowTroubleBeepsRow()
    {
        return mShouldShowTroubleBeepsRow;
    }

    public void setShouldShowTroubleBeepsRow(boolean shouldShowTroubleBeepsRow)
    {
        mShouldShowTroubleBeepsRow = shouldShowTroubleBeepsRow;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GetCurrentStatusNewResponse that = (GetCurrentStatusNewResponse) o;

        if (mShouldShowTroubleBeepsRow != that.mShouldShowTroubleBeepsRow) return false;
        // Order counts: the same troubles in another order are unequal; TroubleItem.equals judges
        // each pair.
        return mTroubleItems.equals(that.mTroubleItems);
    }

    @Override
    public int hashCode()
    {
        // Same fields as equals. Example: no troubles (empty list hash 1) with the row shown gives
        // 31 × 1 + 1 = 32.
        int result = mTroubleItems.hashCode();
        result = 31 * result + (mShouldShowTroubleBeepsRow ? 1 : 0);
        return result;
    }
}
