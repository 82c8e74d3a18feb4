/*
 * Base for XML pull parsers that turn the element at the parser's current position into a value of
 * type T. parse puts the parser on the root element if it has not started yet, then hands off to
 * the subclass's doParse. The typed getters read an attribute of the current start tag with no
 * namespace, use a default when the attribute is absent, and convert the text with the matching
 * wrapper's parse method.
 */
package com.lorvirio.alarmmobile.corewebservice.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseParser<T> {

    public final T parse(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        // A fresh parser sits before the document, and nextTag skips whitespace to the root start
        // tag, so doParse starts on an element. A parser already inside the document is passed on
        // unmoved.
        if (parser.getEventType() == XmlPullParser.START_DOCUMENT) {
            parser.nextTag();
        }
        return doParse(parser);
    }

    protected abstract T doParse(XmlPullParser parser)
            throws XmlPullParserException, IOException;

    public String getAttributeValue(XmlPullParser parser, String namespace,
                                    String attribute, String defaultValue) {
        // Present text is returned as is, even when empty; only an absent attribute yields
        // defaultValue.
        String t = parser.getAttributeValue(namespace, attribute);
        if (t == null)
            t = defaultValue;
        return t;
    }

    public String getString(XmlPullParser parser, String attribute,
                            String defaultValue) {
        String result = getAttributeValue(parser, null, attribute, defaultValue);
        return result;
    }

    public String getAttributeValue(XmlPullParser parser, String namespace,
                                    String attribute, int defaultValue) {
        String t = parser.getAttributeValue(namespace, attribute);
        if (t == null)
            t = String.valueOf(defaultValue);
        return t;
    }

    /**
     * The default is turned into text and parsed back, so an absent attribute gives defaultValue,
     * while present non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public Integer getInteger(XmlPullParser parser, String attribute, int defaultValue) {
        String result = getAttributeValue(parser, null, attribute, defaultValue);
        return Integer.parseInt(result);
    }

    public Long getLong(XmlPullParser parser, String attribute, long defaultValue) {
        String result = getAttributeValue(parser, null, attribute, defaultValue);
        return Long.parseLong(result);
    }

    public short getShort(XmlPullParser parser, String attribute,
                          short defaultValue) {
        // The short default widens to the int overload, so 7 becomes "7" and parses back to 7.
        String result = getAttributeValue(parser, null, attribute, defaultValue);
        return Short.parseShort(result);
    }

    public String getAttributeValue(XmlPullParser parser, String namespace,
                                    String attribute, boolean defaultValue) {
        String t = parser.getAttributeValue(namespace, attribute);
        if (t == null)
            t = String.valueOf(defaultValue);
        return t;
    }

    public Boolean getBoolean(XmlPullParser parser, String attribute,
                              boolean defaultValue) {
        String result = getAttributeValue(parser, null, attribute, defaultValue);
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other present
        // text, such as "1" or "yes", gives false.
        return Boolean.parseBoolean(result);
    }

    public String getAttributeValue(XmlPullParser parser, String namespace, String attribute, double defaultValue) {
        String t = parser.getAttributeValue(namespace, attribute);
        if (t == null) {
            t = String.valueOf(defaultValue);
        }
        return t;
    }

    public String getAttributeValue(XmlPullParser parser, String namespace, String attribute, long defaultValue) {
        String t = parser.getAttributeValue(namespace, attribute);
        if (t == null) {
            t = String.valueOf(defaultValue);
        }
        return t;
    }

    public Double getDouble(XmlPullParser parser, String attribute,
                            double defaultValue) {
        String result = getAttributeValue(parser, null, attribute, defaultValue);
        return Double.parseDouble(result);
    }

    public float getFloat(XmlPullParser parser, String attribute,
                          float defaultValue) {
        // No float overload exists, so the default widens to the double one: 1.5f becomes "1.5",
        // and Float.parseFloat returns 1.5f.
        String result = getAttributeValue(parser, null, attribute, defaultValue);
        return Float.parseFloat(result);
    }
}
