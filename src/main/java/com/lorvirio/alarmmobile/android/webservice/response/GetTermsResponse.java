package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The billing terms and conditions the user agrees to before paying.
 */
public class GetTermsResponse extends BaseResponse
{
    /**
     * Null until setTermsAndConditionsText runs. No default text is supplied.
     */
    private String mTermsAndConditionsText;

    public String getTermsAndConditionsText()
    {
        return mTermsAndConditionsText;
    }

    public void setTermsAndConditionsText(String termsAndConditionsText)
    {
        mTermsAndConditionsText = termsAndConditionsText;
    }
}
