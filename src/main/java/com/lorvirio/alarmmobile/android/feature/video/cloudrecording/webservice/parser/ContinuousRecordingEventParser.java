/*
 * Builds a ContinuousRecordingEvent from the attributes of the current element and reads no child
 * elements. The start and stop times are kept as strings and fall back to empty. The event length
 * in seconds falls back to 0. The event type code is mapped with
 * ContinuousRecordingEventType.fromInt and falls back to the VIDEO_UNAVAILABLE code.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.ContinuousRecordingEventType;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingEvent;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContinuousRecordingEventParser extends BaseParser<ContinuousRecordingEvent> {
    @Override
    protected ContinuousRecordingEvent doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ContinuousRecordingEvent response = new ContinuousRecordingEvent();
        parseAttributes(response, parser);

        return response;
    }

    protected void parseAttributes(ContinuousRecordingEvent response, XmlPullParser parser) throws IOException, XmlPullParserException {
        response.setStartTimeUtc(getString(parser, "stt", ""));
        response.setStopTimeUtc(getString(parser, "spt", ""));
        response.setEventInSeconds(getInteger(parser, "eis", 0));
        response.setEventType(ContinuousRecordingEventType.fromInt(getInteger(parser, "et", ContinuousRecordingEventType.VIDEO_UNAVAILABLE.getValue())));
    }
}
