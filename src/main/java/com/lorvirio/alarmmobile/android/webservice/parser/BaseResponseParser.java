/*
 * Common reading of the envelope of web service responses. parseResponse walks one element
 * subtree, sends the root element's attributes to parseAttributes and every other start tag to
 * parseInnerNode, and stops at the closing tag at the starting depth. Subclasses pass their root
 * name and override parseInnerNode to capture their own child elements; they call the super method
 * to keep the seamless-login handling.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("all")
public abstract class BaseResponseParser<T extends BaseResponse> extends BaseParser<T> {

    /**
     *
     * @param rootName usually the element name that parses to attributes
     * @param response the object that will be returned from parse
     * @param parser the parser
     * @throws IOException
     * @throws XmlPullParserException
     */
    protected void parseResponse(String rootName, T response, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Depth must be read while on the root's START_TAG; only the root's own END_TAG has this
        // depth, so closing tags of nested elements do not stop the loop.
        final int startingDepth = parser.getDepth();
        while (true) {
            final int event = parser.getEventType();

            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals(rootName)) {
                    parseAttributes(response, parser);
                }
                else {
                    parseInnerNode(name, response, parser);
                }
            }
            else if (event == XmlPullParser.END_TAG && parser.getDepth() == startingDepth){
                break;
            }
            parser.nextTag();
        }
    }

    protected void parseAttributes(T response, XmlPullParser parser) {
        // ts is required, because getAttributeValue returns null when it is absent and
        // Integer.parseInt then throws NumberFormatException. A missing dsl becomes false, because
        // Boolean.parseBoolean(null) is false.
        response.setTokenStatus(Integer.parseInt(parser.getAttributeValue(null, "ts")));
        response.setDidSeamlesslyLogin(Boolean.parseBoolean(parser.getAttributeValue(null, "dsl")));
        response.setSuccess(getBoolean(parser, "s", false));
    }

    protected void parseInnerNode(String name, T response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "slnr":
                response.setSeamlessLoginNewResponse(new SeamlessLoginNewResponseParser().parse(parser));
                break;
        }
    }
}
