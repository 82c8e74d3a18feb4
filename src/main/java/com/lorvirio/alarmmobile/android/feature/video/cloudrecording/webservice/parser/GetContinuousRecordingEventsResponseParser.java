/*
 * Turns an events reply into a GetContinuousRecordingEventsResponse. doParse creates the response
 * and passes it to the base parseResponse under the root name. parseInnerNode reads the event list
 * here and hands every other child name back to the base class.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingEvent;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.GetContinuousRecordingEventsResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "gcrer" element: the events are the "cre" elements of "crel". */
public class GetContinuousRecordingEventsResponseParser extends BaseResponseParser<GetContinuousRecordingEventsResponse> {
    @Override
    protected GetContinuousRecordingEventsResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetContinuousRecordingEventsResponse response = new GetContinuousRecordingEventsResponse();
        parseResponse("gcrer", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetContinuousRecordingEventsResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "crel":
                // An ArrayListParser subclass collects each list entry, using a new
                // ContinuousRecordingEventParser for each one, and the finished list is stored
                // with setEvents.
                response.setEvents(new ArrayListParser<ContinuousRecordingEvent>() {
                    @Override
                    protected String getListElementName() {
                        return "cre";
                    }

                    @Override
                    protected ContinuousRecordingEvent doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
                        return new ContinuousRecordingEventParser().parse(parser);
                    }
                }.parse(parser));
                break;
            default:
                // Unknown names go to the base class, so the elements it handles are still read.
                super.parseInnerNode(name, response, parser);
        }
    }
}
