/*
 * Holds the single home view item that the parser sets; it stays null until an "hvd" element has
 * been read.
 */
package com.lorvirio.alarmmobile.android.feature.homeview.webservice.response;

import com.lorvirio.alarmmobile.android.feature.homeview.webservice.businessobject.HomeViewDataItem;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * The answer to GetHomeViewData: the customer's home view.
 */
public class GetHomeViewDataResponse extends BaseResponse
{
    private HomeViewDataItem mHomeViewDataItem;

    public HomeViewDataItem getHomeViewDataItem()
    {
        return mHomeViewDataItem;
    }

    public void setHomeViewDataItem(HomeViewDataItem homeViewDataItem)
    {
        mHomeViewDataItem = homeViewDataItem;
    }
}
