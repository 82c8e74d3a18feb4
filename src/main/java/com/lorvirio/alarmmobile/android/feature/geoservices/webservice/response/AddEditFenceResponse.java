package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/** Answer to adding or editing a fence. */
public class AddEditFenceResponse extends BaseResponse
{
    /**
     * Stays 0 until the parser sets it, so an answer without an id reads as 0.
     */
    private long mFenceId;

    /** Id of the saved fence; a new fence gets its id here. */
    public long getFenceId()
    {
        return mFenceId;
    }

    public void setFenceId(long fenceId)
    {
        mFenceId = fenceId;
    }
}
