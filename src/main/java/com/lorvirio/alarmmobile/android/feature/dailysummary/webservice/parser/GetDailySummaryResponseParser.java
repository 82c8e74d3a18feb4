/*
 * Turns the daily-summary XML reply into a GetDailySummaryResponse: doParse creates an empty
 * response and hands it, with the "gdsr" element name, to the inherited parseResponse, while
 * parseAttributes copies the "dsjson" attribute, the playlist JSON, into that response.
 */
package com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response.GetDailySummaryResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetDailySummaryResponseParser extends BaseResponseParser<GetDailySummaryResponse> {
    @Override
    protected GetDailySummaryResponse doParse(XmlPullParser xpp) throws XmlPullParserException, IOException {
        GetDailySummaryResponse toReturn = new GetDailySummaryResponse();

        parseResponse("gdsr", toReturn, xpp);

        return toReturn;
    }

    @Override
    protected void parseAttributes(GetDailySummaryResponse response, XmlPullParser xpp) {
        String playlistJson = getString(xpp, "dsjson", "");
        response.setPlaylistJson(playlistJson);
    }
}
