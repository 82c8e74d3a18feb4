package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Answer to renaming a saved clip; says whether the clip was found.
 */
public class RenameSavedClipResponse extends BaseResponse
{
    /**
     * Separate from the base success flag; false when the server found no clip to rename.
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
