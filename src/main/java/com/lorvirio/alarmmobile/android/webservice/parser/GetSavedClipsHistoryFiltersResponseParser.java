/*
 * Parses a saved-clips filter response. doParse sends the parser straight to the "scfogs"
 * option-group list through parseInnerNode instead of calling the base parseResponse, and any
 * other name reaching parseInnerNode goes to the base class.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetSavedClipsHistoryFiltersResponseParser extends BaseResponseParser<GetSavedClipsHistoryFiltersResponse> {

    /**
     * A final field with a literal initializer is a compile-time constant, which is what lets it
     * serve as a switch case label below.
     */
    private final String mInnerElementName = "scfogs";

    /***********************************
     * BaseParser overrides
     ***********************************/

    protected GetSavedClipsHistoryFiltersResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetSavedClipsHistoryFiltersResponse response = new GetSavedClipsHistoryFiltersResponse();

        // The fixed name is passed directly, so the option-group list parser starts from whatever
        // position the parser has on entry.
        parseInnerNode(mInnerElementName, response, parser);

        return response;
    }

    protected void parseInnerNode(String elementName, GetSavedClipsHistoryFiltersResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (elementName) {
            case mInnerElementName:
                response.setSavedClipFilterOptionGroups(new SavedClipsFiltersOptionGroupListParser().parse(parser));
                break;

            default:
                super.parseInnerNode(elementName, response, parser);
                break;
        }
    }
}
