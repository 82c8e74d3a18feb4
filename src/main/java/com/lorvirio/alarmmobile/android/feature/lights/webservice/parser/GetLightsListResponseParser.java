/*
 * Turns the GetLightsList XML answer into a GetLightsListResponse. doParse hands the "gllr"
 * element to the base parser, and the base parser calls back parseInnerNode for inner elements.
 * That hook sends the two list children to their own list parsers and keeps the results in fields.
 * doParse copies those fields onto the response once the element has been read.
 */
package com.lorvirio.alarmmobile.android.feature.lights.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.parser.LightGroupItemListParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gllr" element: lights in "lil" and light groups in "gil", as in the dashboard answer.
 * The lists are set after the whole element is read, so a missing list stays empty.
 */
public class GetLightsListResponseParser extends BaseResponseParser<GetLightsListResponse> {

    /**
     * The lists start empty so that a response without "lil" or "gil" still gets a non-null list.
     * doParse never clears these fields, so each instance serves one parse; LightsListRequest
     * creates a new one every time.
     */
    private ArrayList<LightItem> mLightItems = new ArrayList<>();
    private ArrayList<LightGroupItem> mLightGroupItems = new ArrayList<>();

    @Override
    protected GetLightsListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetLightsListResponse response = new GetLightsListResponse();
        parseResponse("gllr", response, parser);
        response.setLightItems(mLightItems);
        response.setLightGroupItems(mLightGroupItems);
        return response;
    }

    @Override
    protected void parseInnerNode(String elementName, GetLightsListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (elementName) {
            case "lil":
                // A repeated "lil" replaces the earlier list instead of adding to it.
                mLightItems = new LightItemListParser().parse(parser);
                break;
            case "gil":
                mLightGroupItems = new LightGroupItemListParser().parse(parser);
                break;
            default:
                // Any other child falls back to the base parser's handling.
                super.parseInnerNode(elementName, response, parser);
                break;
        }
    }
}
