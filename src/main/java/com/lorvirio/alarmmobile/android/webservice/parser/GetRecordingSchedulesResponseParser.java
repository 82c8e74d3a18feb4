/*
 * Reads the recording schedules reply "grsr". Its "rl" child is walked by an inline
 * ArrayListParser subclass, and each "rli" element becomes a RecordingsListItem through a new item
 * parser. Other children go to the base class. A reply without "rl" never calls setRecordingsList.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetRecordingSchedulesResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "grsr" answer: its "rl" list of schedules, one "rli" element each. */
public class GetRecordingSchedulesResponseParser extends BaseResponseParser<GetRecordingSchedulesResponse> {

    @Override
    protected GetRecordingSchedulesResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetRecordingSchedulesResponse response = new GetRecordingSchedulesResponse();
        parseResponse("grsr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetRecordingSchedulesResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        if (name.equals("rl")) {
            // An inline list parser is used because no named list class exists here for "rli".
            response.setRecordingsList(new ArrayListParser<RecordingsListItem>() {
                @Override
                protected String getListElementName() {
                    return "rli";
                }

                @Override
                protected RecordingsListItem doParseListElement(XmlPullParser listParser) throws XmlPullParserException, IOException {
                    return new RecordingsListItemParser().parse(listParser);
                }
            }.parse(parser));
        } else {
            // Any child other than "rl" is handed on to BaseResponseParser.
            super.parseInnerNode(name, response, parser);
        }
    }
}
