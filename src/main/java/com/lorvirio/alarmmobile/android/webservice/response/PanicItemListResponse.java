package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The panic buttons the panel offers, as the panic footer of the cards shows them.
 */
public class PanicItemListResponse extends BaseResponse
{
    /**
     * Starts empty, so the footer gets an empty list rather than null until the reply sets one.
     */
    private ArrayList<PanicItem> mPanicItemList = new ArrayList<>();

    public ArrayList<PanicItem> getPanicItemList()
    {
        return mPanicItemList;
    }

    public void setPanicItemList(ArrayList<PanicItem> panicItemList)
    {
        mPanicItemList = panicItemList;
    }
}
