/*
 * Reads each "apdi" element of a partition list into an ActionPartition. The base action parser
 * reads the shared device attributes, and the arming state is read on top of them.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ActionPartition;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an action set's partitions ("apd" list of "apdi"): the device attributes and "as", the
 * arming state to go to (0 = none).
 */
public class ActionPartitionListParser extends ArrayListParser<ActionPartition> {

    @Override
    protected ActionPartition doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new element parser is made for each element, so no parser state carries over between
        // partitions.
        return new ActionPartitionParser().parse(parser);
    }

    @Override
    protected String getListElementName() {
        return "apdi";
    }

    private static class ActionPartitionParser extends BaseActionParser<ActionPartition> {
        @Override
        protected ActionPartition doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
            ActionPartition action = new ActionPartition();
            parseAttributes(action, parser);
            // Read after the shared attributes. A missing "as" attribute falls back to 0.
            action.setArmingState(getInteger(parser, "as", 0));
            return action;
        }
    }
}
