package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of cameras. Cameras are "cli" elements unless the caller names another tag (the
 * dashboard's doorbell list uses "docli").
 */
public class CameraListItemListParser extends ArrayListParser<CameraListItem> {
    /**
     * Used when the no-argument constructor is called.
     */
    private String mListElementName = "cli";

    public CameraListItemListParser() {
    }

    public CameraListItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected CameraListItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The item parser gets the same tag name, so a "docli" list reads its items as "docli"
        // elements too.
        return new CameraListItemParser(mListElementName).parse(parser);
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
