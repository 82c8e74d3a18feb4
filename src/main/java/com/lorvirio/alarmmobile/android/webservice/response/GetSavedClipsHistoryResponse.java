package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The saved clips of the account, in the order the server sent them (newest first).
 */
public class GetSavedClipsHistoryResponse extends BaseResponse
{
    /**
     * Starts empty. Once set, index 0 holds the first clip the server sent.
     */
    private ArrayList<SavedClipsHistoryItem> mSavedClipsHistoryItems = new ArrayList<>();

    public ArrayList<SavedClipsHistoryItem> getSavedClipsHistoryItems()
    {
        return mSavedClipsHistoryItems;
    }

    public void setSavedClipsHistoryItems(ArrayList<SavedClipsHistoryItem> savedClipsHistoryItems)
    {
        mSavedClipsHistoryItems = savedClipsHistoryItems;
    }
}
