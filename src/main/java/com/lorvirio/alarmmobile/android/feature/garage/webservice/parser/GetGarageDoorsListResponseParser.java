/*
 * One parser serves two answers with different root names: GarageDoorsListRequest and
 * OpenCloseGarageDoorsRequest each pass their own name. Inside either root, only the door list
 * element is read here, through GarageDoorItemListParser; every other child goes to the base
 * parser.
 */
package com.lorvirio.alarmmobile.android.feature.garage.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a garage doors answer: the root element named by the caller, holding the doors in "gdil"
 * as in the dashboard answer.
 */
public class GetGarageDoorsListResponseParser extends BaseResponseParser<GetGarageDoorsListResponse> {

    /**
     * Must match the root element name of the answer; it is handed to parseResponse.
     */
    private String mRootName;

    public GetGarageDoorsListResponseParser(String rootName) {
        mRootName = rootName;
    }

    @Override
    protected GetGarageDoorsListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetGarageDoorsListResponse response = new GetGarageDoorsListResponse();
        parseResponse(mRootName, response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetGarageDoorsListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        if (name.equals("gdil")) {
            // Replaces the list, so if there were two door list elements the later one would win.
            response.setGarageDoorsList(new GarageDoorItemListParser().parse(parser));
        } else {
            super.parseInnerNode(name, response, parser);
        }
    }
}
