/*
 * Response whose only own state is an error message, written through its one setter.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

public class LogWebViewLoadAnalyticsResponse extends BaseResponse 
{
    private String mErrorMessage;
    
    public void setErrorMessage(String mErrorMessage)
    {
        this.mErrorMessage = mErrorMessage;
    }
}
