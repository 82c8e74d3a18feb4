package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SubmitTwoFactorChallengeCodeResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SubmitTwoFactorChallengeCodeResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Answers the pending two-factor challenge with the code the user typed; the device is named by
 * the TwoFactorId every token request carries.
 */
public class SubmitTwoFactorChallengeCodeRequest extends BaseTokenRequest<SubmitTwoFactorChallengeCodeResponse>
{
    public SubmitTwoFactorChallengeCodeRequest(int customerId, String challengeCode)
    {
        super(customerId);
        // The code goes out as typed. A null is not replaced here.
        setPostData("ChallengeCode", challengeCode);
    }

    /**
     * Left empty so this request goes out while the others wait. Deferring it too would leave the
     * challenge it answers unanswered.
     */
    @Override
    public void defer()
    {
        // The challenge pauses every other request; this one is what answers it.
    }

    @Override
    protected SubmitTwoFactorChallengeCodeResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new SubmitTwoFactorChallengeCodeResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "SubmitTwoFactorChallengeCode";
    }
}
