/*
 * Turns a device list reply into a GetContinuousRecordingDeviceListResponse. doParse creates the
 * response and passes it to the base parseResponse under the root name. parseInnerNode then deals
 * with child elements by name: it reads the list element here and hands every other name back to
 * the base class.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.ContinuousRecordingDevice;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.webservice.response.GetContinuousRecordingDeviceListResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "gcrdlr" element: the devices are the "crd" elements of "crdl". */
public class GetContinuousRecordingDeviceListResponseParser extends BaseResponseParser<GetContinuousRecordingDeviceListResponse> {
    @Override
    protected GetContinuousRecordingDeviceListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetContinuousRecordingDeviceListResponse response = new GetContinuousRecordingDeviceListResponse();
        parseResponse("gcrdlr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetContinuousRecordingDeviceListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "crdl":
                // An ArrayListParser subclass collects each list entry, using a new
                // ContinuousRecordingDeviceParser for each one, and the finished list is stored
                // with setDevices.
                response.setDevices(new ArrayListParser<ContinuousRecordingDevice>() {
                    @Override
                    protected String getListElementName() {
                        return "crd";
                    }

                    @Override
                    protected ContinuousRecordingDevice doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
                        return new ContinuousRecordingDeviceParser().parse(parser);
                    }
                }.parse(parser));
                break;
            default:
                // Names other than the list go to the base class rather than being dropped here,
                // so elements it knows are still read.
                super.parseInnerNode(name, response, parser);
        }
    }
}
