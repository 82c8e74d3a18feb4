/*
 * Describes the token-authenticated GetTroubleUrl web-service call. The constructor posts the
 * device id and trouble condition type, getAction names the action, and doParseXml hands the XML
 * reply to GetTroubleUrlResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.trouble.webservice.request;

import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.parser.GetTroubleUrlResponseParser;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.GetTroubleUrlResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetTroubleUrlRequest extends BaseTokenRequest<GetTroubleUrlResponse>
{
    public GetTroubleUrlRequest(int customerId, int deviceId, TroubleConditionTypeEnum troubleConditionType)
    {
        super(customerId);
        setPostData("DeviceId", Integer.toString(deviceId));
        // The value posted under TroubleType is the condition type enum's numeric value, not a
        // TroubleTypeEnum value; a null condition type throws here.
        setPostData("TroubleType", Integer.toString(troubleConditionType.getValue()));
    }

    @Override
    protected String getAction()
    {
        return "GetTroubleUrl";
    }

    @Override
    protected GetTroubleUrlResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // Each reply gets a new parser instance.
        return new GetTroubleUrlResponseParser().parse(parser);
    }
}
