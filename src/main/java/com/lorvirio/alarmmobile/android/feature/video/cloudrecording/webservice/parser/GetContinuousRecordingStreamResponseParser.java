/*
 * Turns the XML answer of a stream request into a GetContinuousRecordingStreamResponse. doParse
 * creates an empty response and passes it and the parser to the base parser's parseResponse for
 * the "gcrsr" element. parseAttributes fills in the stream fields from that element's attributes.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.GetContinuousRecordingStreamResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "gcrsr" element's attributes. */
public class GetContinuousRecordingStreamResponseParser extends BaseResponseParser<GetContinuousRecordingStreamResponse> {
    @Override
    protected GetContinuousRecordingStreamResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetContinuousRecordingStreamResponse response = new GetContinuousRecordingStreamResponse();
        parseResponse("gcrsr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetContinuousRecordingStreamResponse response, XmlPullParser parser) {
        // The base attributes are read first, and the stream fields below are set after them.
        super.parseAttributes(response, parser);
        // The third argument is passed as the default. An empty default matches the response's own
        // initial field values.
        response.setStreamUrl(getString(parser, "url", ""));
        response.setUserToken(getString(parser, "ut", ""));
        response.setStreamKey(getString(parser, "sk", ""));
        response.setActualStartTimeUtc(getString(parser, "ast", ""));
        response.setErrorMessage(getString(parser, "em", ""));
    }
}
