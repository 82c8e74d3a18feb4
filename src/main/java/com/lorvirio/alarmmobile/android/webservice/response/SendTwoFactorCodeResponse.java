package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Answer of a request to send a two-factor code; success means the code went out.
 */
public class SendTwoFactorCodeResponse extends BaseResponse
{
    /**
     * Already masked by the server; show it as is.
     */
    private String mSentTo;

    /**
     * The masked phone number or e-mail address the code was sent to.
     */
    public String getSentTo()
    {
        return mSentTo;
    }

    public void setSentTo(String sentTo)
    {
        mSentTo = sentTo;
    }
}
