package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One saved clip's video: whether the clip was found, and its bytes (the raw part that follows the
 * XML in the answer).
 */
public class SavedClipResponse extends BaseResponse
{
    private boolean mSavedClipFound;
    /**
     * Null until set; when getSavedClipFound is false there may be no bytes.
     */
    private byte[] mRawBytes;

    public boolean getSavedClipFound()
    {
        return mSavedClipFound;
    }

    public void setSavedClipFound(boolean savedClipFound)
    {
        mSavedClipFound = savedClipFound;
    }

    public byte[] getRawBytes()
    {
        // Returns the array itself; changing it changes this response's bytes.
        return mRawBytes;
    }

    public void setRawBytes(byte[] rawBytes)
    {
        mRawBytes = rawBytes;
    }
}
