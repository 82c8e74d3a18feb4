package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * Fields every token request answer carries: the token status, whether the server signed in again
 * with the seamless login token (and its answer), and a success flag.
 */
public class BaseResponse
{
    /**
     * A raw integer code. It reads 0 when the answer never set it, and that cannot be told apart
     * from a real 0.
     */
    private int mTokenStatus;
    /**
     * The flag and the seamless login answer are set separately. A true flag does not by itself
     * make getSeamlessLoginNewResponse non-null.
     */
    private boolean mDidSeamlesslyLogin;
    private boolean mSuccess;
    private SeamlessLoginNewResponse mSeamlessLoginNewResponse;

    public int getTokenStatus()
    {
        return mTokenStatus;
    }

    public void setTokenStatus(int tokenStatus)
    {
        mTokenStatus = tokenStatus;
    }

    public boolean didSeamlesslyLogin()
    {
        return mDidSeamlesslyLogin;
    }

    public void setDidSeamlesslyLogin(boolean didSeamlesslyLogin)
    {
        mDidSeamlesslyLogin = didSeamlesslyLogin;
    }

    public boolean isSuccess()
    {
        return mSuccess;
    }

    public void setSuccess(boolean success)
    {
        mSuccess = success;
    }

    /**
     * Null unless the answer held an "slnr" element.
     */
    public SeamlessLoginNewResponse getSeamlessLoginNewResponse()
    {
        return mSeamlessLoginNewResponse;
    }

    public void setSeamlessLoginNewResponse(SeamlessLoginNewResponse seamlessLoginNewResponse)
    {
        mSeamlessLoginNewResponse = seamlessLoginNewResponse;
    }

    /**
     * Stores this response in the model cache, keyed by its class. Responses that carry data for
     * other models can override this to cache those as well.
     */
    public void process(AlarmApplication application, ModelManager modelManager)
    {
        // Subclasses that override this to cache other models should keep this call; otherwise the
        // response itself stops being cached.
        modelManager.cacheResponse(this);
    }
}
