package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a list of locks. The item element name is given by the caller, since the lock list and
 * the dashboard use different tags.
 */
public class LockItemListParser extends ArrayListParser<LockItem> {
    private String mListElementName;

    public LockItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    /**
     * Status 2 is locked, 3 unlocked and 0 unknown, the keys of LockItemResourcesCollection.
     */
    @Override
    protected LockItem doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        LockItem item = new LockItem();

        // Missing ids give -1.
        item.setId(getInteger(parser, "did", -1));
        item.setCustomerId(getInteger(parser, "cid", -1));
        item.setLockName(getString(parser, "dn", ""));
        item.setLockStatus(getInteger(parser, "ls", 0));
        item.setSupportsRemoteLocking(getBoolean(parser, "srl", false));
        // Unlike the other flag, a missing "ise" counts as securely enrolled.
        item.setIsSecurelyEnrolled(getBoolean(parser, "ise", true));

        return item;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
