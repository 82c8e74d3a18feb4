/*
 * Turns the attributes of the current start tag into a ReaderItem: id, cid, name and rs, with
 * defaults of -1, -1, empty and 0 passed to the BaseParser getters.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReaderItemParser extends BaseParser<ReaderItem> {
    @Override
    protected ReaderItem doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ReaderItem res = new ReaderItem();
        // doParse never calls next or nextTag, so it reads only the tag it is given and leaves
        // positioning to the caller.
        parseAttributes(res, parser);
        return res;
    }

    protected void parseAttributes(ReaderItem res, XmlPullParser parser) throws IOException, XmlPullParserException {
        res.setId(getInteger(parser, "id", -1));
        res.setCustomerId(getInteger(parser, "cid", -1));
        res.setReaderName(getString(parser, "name", ""));
        res.setReaderStatus(getInteger(parser, "rs", 0));
    }

}
