/*
 * Builds a CloudRecordingProperties object from the attributes of the element the parser is on.
 * doParse creates the object and hands it to parseAttributes, which reads four keyed values, each
 * with a fallback. The numeric codes for native resolution and stream connection type are turned
 * into enums with fromInt, with LOW and NO_STREAM codes as the fallbacks. The earliest and latest
 * recording date strings fall back to empty.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.ResolutionEnum;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.StreamConnectionType;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.CloudRecordingProperties;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CloudRecordingPropertiesParser extends BaseParser<CloudRecordingProperties> {
    @Override
    protected CloudRecordingProperties doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        CloudRecordingProperties response = new CloudRecordingProperties();
        parseAttributes(response, parser);

        return response;
    }

    protected void parseAttributes(CloudRecordingProperties response, XmlPullParser parser) throws IOException, XmlPullParserException {
        response.setNativeResolution(ResolutionEnum.fromInt(getInteger(parser, "nr", ResolutionEnum.LOW.getValue())));
        response.setEarliestRecordingDateUtc(getString(parser, "erc", ""));
        response.setLatestRecordingDateUtc(getString(parser, "lrc", ""));
        response.setStreamConnectionType(StreamConnectionType.fromInt(getInteger(parser, "sct", StreamConnectionType.NO_STREAM.getValue())));
    }
}
