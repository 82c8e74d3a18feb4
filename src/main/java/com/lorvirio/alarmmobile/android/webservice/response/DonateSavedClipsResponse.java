package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Answer to donating saved clips; says whether the clips were found.
 */
public class DonateSavedClipsResponse extends BaseResponse
{
    /**
     * Reads false both when the clips were not found and when the answer never set it.
     */
    private boolean mSavedClipFound;

    public boolean getSavedClipFound()
    {
        return mSavedClipFound;
    }

    public void setSavedClipFound(boolean savedClipFound)
    {
        mSavedClipFound = savedClipFound;
    }
}
