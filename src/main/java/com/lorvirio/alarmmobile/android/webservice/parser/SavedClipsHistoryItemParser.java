/*
 * Fills a SavedClipsHistoryItem from the attributes of the current start tag without moving the
 * parser, so no child elements are read.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SavedClipsHistoryItemParser extends BaseParser<SavedClipsHistoryItem> {
    @Override
    protected SavedClipsHistoryItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SavedClipsHistoryItem res = new SavedClipsHistoryItem();
        parseAttributes(res, parser);

        return res;
    }

    protected void parseAttributes(SavedClipsHistoryItem res, XmlPullParser parser) {
        // eid is the only field read as a long, with a -1L fallback, so event ids beyond the int
        // range are kept.
        res.setEventId(getLong(parser, "eid", -1L));
        res.setClipDate(getString(parser, "cda", ""));
        res.setCameraName(getString(parser, "cn", ""));
        res.setClipDescription(getString(parser, "cd", ""));
        // fs and scs fall back to 0 rather than -1, and every flag falls back to false.
        res.setFileSizeKb(getInteger(parser, "fs", 0));
        res.setIsDeleted(getBoolean(parser, "id", false));
        res.setIsProtected(getBoolean(parser, "ip", false));
        res.setIsDonated(getBoolean(parser, "ido", false));
        res.setThumbnailUrl(getString(parser, "tu", ""));
        res.setClipUrl(getString(parser, "cu", ""));
        res.setStartClipAtSeconds(getInteger(parser, "scs", 0));
    }
}
