/*
 * Builds a CSContact from a subtree: the "c" element supplies id, names, order, passcode flag and
 * role value as attributes, and a "pns" child goes to CSContactPhoneNumberParser for the phone
 * numbers. Walking stops at the END_TAG that shares the depth recorded at the start, so the call
 * must begin with the cursor on the contact's opening tag.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.businessobject.CSContact;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public class CSContactParser extends BaseParser<CSContact> {

    @Override
    protected CSContact doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        CSContact response = new CSContact();

        final int startingDepth = parser.getDepth();
        while (true) {
            final int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("c")) {
                    parseAttributes(response, parser);
                } else if (name.equals("pns")) {
                    // A second "pns" element would replace the earlier list, not extend it.
                    response.setPhoneNumbers(new CSContactPhoneNumberParser().parse(parser));
                }
            }
            else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth) {
                break;
            }
            parser.nextTag();
        }

        return response;
    }

    protected void parseAttributes(CSContact response, XmlPullParser parser) throws IOException, XmlPullParserException {
        // The contact id is kept as a string with "-1" as its default; the role value defaults to
        // 1.
        response.setContactId(getString(parser, "id", "-1"));
        response.setFirstName(getString(parser, "fn", ""));
        response.setLastName(getString(parser, "ln", ""));
        response.setOrder(getInteger(parser, "o", 0));
        response.setPasscodeHasBeenSet(getBoolean(parser, "ps", false));
        response.setContactRoleValue(getInteger(parser, "ccrv", 1));
    }
}
