/*
 * Describes the "GetDailySummary" web-service call for one customer: the constructor passes the
 * customer id on to BaseTokenRequest, getAction supplies the action name, and doParseXml hands the
 * reply's XML to a new GetDailySummaryResponseParser, whose result becomes the response of this
 * request.
 */
package com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.request;

import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.parser.GetDailySummaryResponseParser;
import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response.GetDailySummaryResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetDailySummaryRequest extends BaseTokenRequest<GetDailySummaryResponse> {

    public GetDailySummaryRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected GetDailySummaryResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        return new GetDailySummaryResponseParser().parse(xpp);
    }

    @Override
    protected String getAction() {
        return "GetDailySummary";
    }
}
