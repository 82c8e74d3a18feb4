/*
 * Turns the "gcsclr" reply into a GetCSContactListResponse. doParse seeds the three lists with
 * empty ArrayLists and passes the response to the inherited parseResponse. parseAttributes adds
 * the error message and the limits to the base attributes. parseInnerNode sets a list when its
 * wrapper element appears, parsing roles and phone types with inline ArrayListParsers and contacts
 * with a ListParser over CSContactParser.
 */
package com.lorvirio.alarmmobile.android.feature.csintegration.webservice;

import com.lorvirio.alarmmobile.android.businessobject.CSContactRole;
import com.lorvirio.alarmmobile.android.businessobject.CSPhoneNumberType;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.parser.CSContactParser;
import com.lorvirio.alarmmobile.android.webservice.parser.ListParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gcsclr" element: the limits, the roles ("crl" of "cr"), the phone number types
 * ("pntl" of "pnt") and the contacts ("cl" of "c").
 */
public class GetCSContactListResponseParser extends BaseResponseParser<GetCSContactListResponse> {

    @Override
    protected GetCSContactListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetCSContactListResponse response = new GetCSContactListResponse();
        // Empty lists are set first, so a reply without "crl", "pntl" or "cl" still yields empty
        // lists rather than null ones.
        response.setContactRoleValues(new ArrayList<CSContactRole>());
        response.setAvailablePhoneNumberTypes(new ArrayList<CSPhoneNumberType>());
        response.setContacts(new ArrayList<>());
        parseResponse("gcsclr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetCSContactListResponse response, XmlPullParser parser) {
        // The base attributes are read first; the values below are added on top.
        super.parseAttributes(response, parser);
        response.setErrorMessage(getString(parser, "em", ""));
        // A missing limit reads as 0 and a missing "cedp" as false; the error message defaults to
        // an empty string.
        response.setMaxAllowedNumOfPhoneNumbersPerContact(getInteger(parser, "mpn", 0));
        response.setMinAllowedNumOfEmergencyContacts(getInteger(parser, "mnec", 0));
        response.setMaxAllowedNumOfEmergencyContacts(getInteger(parser, "mxec", 0));
        response.setCanEditDeletePasscodeForContacts(getBoolean(parser, "cedp", false));
    }

    @Override
    protected void parseInnerNode(String name, GetCSContactListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            // Each wrapper element replaces the empty list seeded in doParse with the parsed one.
            case "crl":
                response.setContactRoleValues(new ArrayListParser<CSContactRole>() {
                    @Override
                    protected String getListElementName() {
                        return "cr";
                    }

                    @Override
                    protected CSContactRole doParseListElement(XmlPullParser xpp) {
                        CSContactRole role = new CSContactRole();
                        role.setRoleId(getInteger(xpp, "i", 0));
                        role.setRoleValue(getString(xpp, "v", ""));
                        return role;
                    }
                }.parse(parser));
                break;
            case "pntl":
                response.setAvailablePhoneNumberTypes(new ArrayListParser<CSPhoneNumberType>() {
                    @Override
                    protected String getListElementName() {
                        return "pnt";
                    }

                    @Override
                    protected CSPhoneNumberType doParseListElement(XmlPullParser xpp) {
                        CSPhoneNumberType type = new CSPhoneNumberType();
                        type.setPhoneNumberTypeId(getInteger(xpp, "i", 0));
                        type.setPhoneNumberTypeValue(getString(xpp, "v", ""));
                        return type;
                    }
                }.parse(parser));
                break;
            case "cl":
                // Contacts are nested elements named "c", each read whole by CSContactParser.
                response.setContacts(new ListParser<>("c", new CSContactParser()).parse(parser));
                break;
            default:
                // Unknown children fall through to the base class.
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
