/*
 * Builds the request that posts the order of one contact's phone numbers to the central station
 * and reads back the status reply. The constructor flattens the list into one post field before
 * the base class sends it. doParseXml then reads the reply's attributes into a
 * BaseCentralStationResponse and adds the error message to what the base parser reads.
 */
package com.lorvirio.alarmmobile.android.feature.csintegration.webservice;

import com.lorvirio.alarmmobile.android.businessobject.CSContactPhoneNumber;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCentralStationResponse;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends the order in which the central station calls a contact's phone numbers: PhoneNumbers is
 * the ";"-joined numbers, first called first.
 */
public class SaveCSContactPhoneNumbersOrderRequest extends BaseTokenRequest<BaseCentralStationResponse> {

    /**
     * The list order is kept as given. For example, numbers A, B and C go out as "A;B;C". An empty
     * list sends an empty PhoneNumbers value.
     */
    public SaveCSContactPhoneNumbersOrderRequest(int customerId, String contactId, List<CSContactPhoneNumber> phoneNumbers) {
        super(customerId);
        StringBuilder numbers = new StringBuilder();
        for (CSContactPhoneNumber phoneNumber : phoneNumbers) {
            // The separator is added only once the builder holds text, so the result has no
            // leading ";".
            numbers.append(numbers.length() > 0 ? ";" : "").append(phoneNumber.getPhoneNumber());
        }
        setPostData("ContactId", contactId);
        setPostData("PhoneNumbers", numbers.toString());
    }

    @Override
    protected BaseCentralStationResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new anonymous parser is built on each call and runs once over the given parser.
        return new BaseResponseParser<BaseCentralStationResponse>() {
            @Override
            protected BaseCentralStationResponse doParse(XmlPullParser xpp) throws XmlPullParserException, IOException {
                BaseCentralStationResponse response = new BaseCentralStationResponse();
                parseResponse("scspnor", response, xpp);
                return response;
            }

            @Override
            protected void parseAttributes(BaseCentralStationResponse response, XmlPullParser xpp) {
                super.parseAttributes(response, xpp);
                // Passes "" as the default for "em", so the error message can be left empty rather
                // than unset.
                response.setErrorMessage(getString(xpp, "em", ""));
            }
        }.parse(parser);
    }

    @Override
    protected String getAction() {
        return "SaveCSContactPhoneNumbersOrder";
    }
}
