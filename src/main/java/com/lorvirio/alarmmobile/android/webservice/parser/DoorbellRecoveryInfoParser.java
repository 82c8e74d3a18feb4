/*
 * Fills a DoorbellRecoveryInfo from the attributes of a single element: one show flag and eight
 * message strings. Every value is read through base helpers given a fallback argument, so nothing
 * here calls Integer.parseInt or Boolean.parseBoolean directly. No child elements are read, and
 * the parser is not moved.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.DoorbellRecoveryInfo;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DoorbellRecoveryInfoParser extends BaseParser<DoorbellRecoveryInfo> {

    @Override
    protected DoorbellRecoveryInfo doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        DoorbellRecoveryInfo doorbellRecoveryInfo = new DoorbellRecoveryInfo();
        parseAttributes(doorbellRecoveryInfo, parser);
        return doorbellRecoveryInfo;
    }

    protected void parseAttributes(DoorbellRecoveryInfo response, XmlPullParser parser) throws IOException, XmlPullParserException {
        // srm is the only flag and uses false as its fallback argument. The eight text attributes
        // that follow each use "" as theirs.
        response.setShowRecoveryInfo(getBoolean(parser, "srm", false));
        response.setMessageHeader(getString(parser, "mh", ""));
        response.setMessageSummary(getString(parser, "ms", ""));
        response.setInitialMessage(getString(parser, "imsg", ""));
        response.setAdvancedNetworkMessage(getString(parser, "anmsg", ""));
        response.setConnectToSameWifiNetworkHeader(getString(parser, "ctswnh", ""));
        response.setConnectToSameWifiNetworkSummary(getString(parser, "ctswns", ""));
        response.setRetrievingNetworkInfoErrorHeader(getString(parser, "rnieh", ""));
        response.setRetrievingNetworkInfoErrorSummary(getString(parser, "rnies", ""));
    }
}
