/*
 * Builds a SavedClipFilterOptionGroup by walking from the element's start tag to its matching end
 * tag. The start tag whose name equals the constructor's element name supplies the group id,
 * description and checkbox flag. An fos start tag is handed to SavedClipsFiltersOptionListParser
 * for the filter options.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOptionGroup;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SavedClipsFiltersOptionGroupParser extends BaseParser<SavedClipFilterOptionGroup> {
    /**
     * Set by the caller, so the same parser can match whichever group tag name the list uses. If
     * it is null, name.equals returns false and the group attributes are never read.
     */
    private String mListElementName;

    public SavedClipsFiltersOptionGroupParser(String listElementName) {
        this.mListElementName = listElementName;
    }

    @Override
    protected SavedClipFilterOptionGroup doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        SavedClipFilterOptionGroup res = new SavedClipFilterOptionGroup();

        int targetDepth = parser.getDepth();
        while (true) {
            int eventType = parser.getEventType();

            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                // Checked before the switch because the group's tag name is known only at run time
                // and cannot be a case label.
                if (name.equals(mListElementName)) {
                    // Group attributes
                    parseAttributes(res, parser);
                } else {
                    switch (name) {
                        case "fos":
                            // Filter options
                            res.setSavedClipFilterOptions(new SavedClipsFiltersOptionListParser().parse(parser));
                            break;
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getDepth() == targetDepth) {
                    break;
                }
            }

            parser.nextTag();
        }
        return res;
    }

    protected void parseAttributes(SavedClipFilterOptionGroup res, XmlPullParser parser) throws IOException, XmlPullParserException {
        res.setGroupId(getInteger(parser, "fgid", -1));
        res.setGroupDescription(getString(parser, "fgd", ""));
        res.setIsCheckbox(getBoolean(parser, "icb", false));
    }
}
