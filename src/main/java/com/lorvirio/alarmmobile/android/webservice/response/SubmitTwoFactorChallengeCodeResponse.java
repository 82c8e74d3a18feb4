package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Answer to a submitted two-factor challenge code. Status 0 means the code was accepted; any
 * other value means it was refused (1 wrong code, 2 code expired, 3 too many attempts).
 */
public class SubmitTwoFactorChallengeCodeResponse extends BaseResponse
{
    /**
     * Defaults to 0, the accepted value, until the parser sets it.
     */
    private int mTwoFactorStatus;

    public int getTwoFactorStatus()
    {
        return mTwoFactorStatus;
    }

    public void setTwoFactorStatus(int twoFactorStatus)
    {
        mTwoFactorStatus = twoFactorStatus;
    }
}
