package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The answer to a billing change (a saved payment method, AutoPay, a payment): success, or the
 * service's reason for refusing it.
 */
public class BillingUpdateResponse extends BaseResponse
{
    /**
     * Holds the refusal reason. Nothing here clears it when the success flag is true.
     */
    private String mErrorMessage;

    public String getErrorMessage()
    {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        mErrorMessage = errorMessage;
    }
}
