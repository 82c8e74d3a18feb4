/*
 * Asks for the customer's garage doors under the GetGarageDoorsList action. It sets no post data
 * of its own. It reads the answer with the shared garage doors parser, using the root name of this
 * action.
 */
package com.lorvirio.alarmmobile.android.feature.garage.webservice.request;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.parser.GetGarageDoorsListResponseParser;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches the garage doors of the customer.
 */
public class GarageDoorsListRequest extends BaseTokenRequest<GetGarageDoorsListResponse> {

    public GarageDoorsListRequest(int customerId) {
        super(customerId);
    }

    @Override
    protected GetGarageDoorsListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // Its root name differs from the one OpenCloseGarageDoorsRequest passes to the same parser
        // class.
        return new GetGarageDoorsListResponseParser("ggdlr").parse(xpp);
    }

    @Override
    protected String getAction() {
        return "GetGarageDoorsList";
    }
}
