// Stand-in for the service's XML writer: one element of an answer, with attributes in the order
// they were set and child elements, written out as text.
package com.lorvirio.alarmmobile.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Xml {

    private final String mName;
    private final Map<String, String> mAttributes = new LinkedHashMap<>();
    private final List<Xml> mChildren = new ArrayList<>();

    public Xml(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** A null value leaves the attribute out, as the parsers then use their defaults. */
    public Xml attr(String name, Object value) {
        if (value == null) {
            mAttributes.remove(name);
        } else {
            mAttributes.put(name, String.valueOf(value));
        }
        return this;
    }

    public Xml add(Xml child) {
        mChildren.add(child);
        return this;
    }

    public Xml child(String name) {
        Xml child = new Xml(name);
        mChildren.add(child);
        return child;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(mName);
        for (Map.Entry<String, String> attribute : mAttributes.entrySet()) {
            sb.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
        }
        if (mChildren.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        for (Xml child : mChildren) {
            child.write(sb);
        }
        sb.append("</").append(mName).append('>');
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\n': sb.append("&#10;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
