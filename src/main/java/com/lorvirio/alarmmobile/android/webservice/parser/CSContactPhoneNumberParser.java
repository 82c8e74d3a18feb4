/*
 * Builds a contact's phone numbers on top of the list loop in ArrayListParser. Each "pn" is read
 * straight from its own attributes, with no separate item parser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.businessobject.CSContactPhoneNumber;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a contact's "pns" list: one "pn" per phone number, in calling order.
 */
public class CSContactPhoneNumberParser extends ArrayListParser<CSContactPhoneNumber> {

    @Override
    protected String getListElementName() {
        return "pn";
    }

    @Override
    protected CSContactPhoneNumber doParseListElement(XmlPullParser parser) {
        // This leaves the parser on the "pn" start tag, and the list loop's next nextTag moves on
        // from there. A missing "n" gives an empty number; a missing "t" gives type id 0.
        CSContactPhoneNumber phoneNumber = new CSContactPhoneNumber();
        phoneNumber.setPhoneNumber(getString(parser, "n", ""));
        phoneNumber.setPhoneNumberTypeId(getInteger(parser, "t", 0));
        return phoneNumber;
    }
}
