/*
 * Builds a GetSavedClipsHistoryResponse from the "gschr" reply. doParse runs the base
 * parseResponse, and parseInnerNode parses the "schil" child with an inline ArrayListParser that
 * hands each "schi" element to a new SavedClipsHistoryItemParser; every other child goes back to
 * the base class.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gschr" element: the clips are "schi" items of the "schil" list.
 */
public class SavedClipsHistoryResponseParser extends BaseResponseParser<GetSavedClipsHistoryResponse> {

    @Override
    protected GetSavedClipsHistoryResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetSavedClipsHistoryResponse response = new GetSavedClipsHistoryResponse();
        parseResponse("gschr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetSavedClipsHistoryResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "schil":
                // The anonymous list parser is built per call; it only names the item tag and
                // delegates each item, so the list walking itself stays in ArrayListParser.
                response.setSavedClipsHistoryItems(new ArrayListParser<SavedClipsHistoryItem>() {
                    @Override
                    protected String getListElementName() {
                        return "schi";
                    }

                    @Override
                    protected SavedClipsHistoryItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
                        return new SavedClipsHistoryItemParser().parse(parser);
                    }
                }.parse(parser));
                break;
            default:
                // Tags other than "schil" are left to the base implementation rather than skipped
                // here.
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
