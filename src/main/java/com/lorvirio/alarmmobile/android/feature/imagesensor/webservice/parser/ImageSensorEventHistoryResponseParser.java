/*
 * Fills a response object the caller created, under a root name the caller chose. This lets one
 * parser serve every image event request whose response extends ImageSensorEventHistoryResponse.
 * Each instance parses into its single response, and doParse returns that same object.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.ImageSensorEventHistoryResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an image event answer into the response given: the root element named by the request and
 * the events in an "ehil" list of "ehi" elements.
 */
public class ImageSensorEventHistoryResponseParser<T extends ImageSensorEventHistoryResponse> extends BaseResponseParser<T> {

    private final String mRootName;
    private final T mResponse;

    public ImageSensorEventHistoryResponseParser(String rootName, T response) {
        // The root name is fixed per instance, so the parser only matches the request it was built
        // for.
        mRootName = rootName;
        mResponse = response;
    }

    @Override
    protected T doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        parseResponse(mRootName, mResponse, parser);
        return mResponse;
    }

    @Override
    protected void parseInnerNode(String name, T response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "ehil":
                // The events list on the response is set to the freshly parsed "ehil" list.
                response.setEventHistoryItems(new ImageSensorEventHistoryItemListParser().parse(parser));
                break;
            default:
                // Any other child goes to the base parser.
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
