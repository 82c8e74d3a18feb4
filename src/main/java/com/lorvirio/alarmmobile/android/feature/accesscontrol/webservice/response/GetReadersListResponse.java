/*
 * Holds the reader list, whether parsed from a readers answer or taken from a dashboard answer.
 * equals and hashCode look only at that list, which lets the dashboard card skip a redraw when
 * nothing changed.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * The account's access control readers.
 */
public class GetReadersListResponse extends BaseResponse
{
    /**
     * Starts empty, so a parsed answer without a reader list gives an empty list, not null.
     */
    private ArrayList<ReaderItem> mReaderItems = new ArrayList<>();

    public GetReadersListResponse()
    {
    }

    /**
     * Takes the readers out of a dashboard answer.
     */
    public GetReadersListResponse(GetDashboardResponse getDashboardResponse)
    {
        // Keeps the dashboard's token status; the reader list is the dashboard's own list, not a
        // copy.
        setTokenStatus(getDashboardResponse.getTokenStatus());
        setReaderItems(getDashboardResponse.getReaderItems());
    }

    public ArrayList<ReaderItem> getReaderItems()
    {
        return mReaderItems;
    }

    public void setReaderItems(ArrayList<ReaderItem> readerItems)
    {
        // Accepts null, which equals and hashCode both handle.
        mReaderItems = readerItems;
    }

    /**
     * Equal when both hold equal readers in the same order.
     */
    @Override
    public boolean equals(Object o)
    {
        // Token status and any other base fields play no part; two answers with equal readers are
        // equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GetReadersListResponse that = (GetReadersListResponse) o;
        return mReaderItems != null ? mReaderItems.equals(that.mReaderItems) : that.mReaderItems == null;
    }

    @Override
    public int hashCode()
    {
        // Matches equals, since both depend only on the reader list.
        return mReaderItems != null ? mReaderItems.hashCode() : 0;
    }
}
