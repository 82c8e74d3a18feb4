/*
 * Creates an empty EndContinuousRecordingStreamResponse and lets the base parseResponse fill it
 * under that element name. It handles no child elements of its own, so the response keeps only
 * what the base class reads.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.EndContinuousRecordingStreamResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "ecrsr" element. */
public class EndContinuousRecordingStreamResponseParser extends BaseResponseParser<EndContinuousRecordingStreamResponse> {
    @Override
    protected EndContinuousRecordingStreamResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        EndContinuousRecordingStreamResponse response = new EndContinuousRecordingStreamResponse();
        parseResponse("ecrsr", response, parser);
        return response;
    }
}
