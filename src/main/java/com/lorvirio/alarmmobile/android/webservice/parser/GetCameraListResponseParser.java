/*
 * Reads the camera list reply "gclr". The "cl" child is read into camera items, and the "svrl"
 * child is read into SVR items by an inline ArrayListParser subclass. Other children go to the
 * base class. A list absent from the reply is never set here.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the "gclr" element: cameras in "cl" and SVRs in "svrl". */
public class GetCameraListResponseParser extends BaseResponseParser<GetCameraListResponse> {
    @Override
    protected GetCameraListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetCameraListResponse response = new GetCameraListResponse();
        parseResponse("gclr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetCameraListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "cl":
                // Uses the default item tag "cli", not the "docli" that the doorbell answer uses.
                response.setCameraList(new CameraListItemListParser().parse(parser));
                break;
            case "svrl":
                // An inline ArrayListParser subclass with item tag "sli". A new SVRListItemParser
                // reads each element.
                response.setSvrList(new ArrayListParser<SVRListItem>() {
                    @Override
                    protected String getListElementName() {
                        return "sli";
                    }

                    @Override
                    protected SVRListItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
                        return new SVRListItemParser().parse(parser);
                    }
                }.parse(parser));
                break;
            // Every other child, known or not, is left to BaseResponseParser.
            default:
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
