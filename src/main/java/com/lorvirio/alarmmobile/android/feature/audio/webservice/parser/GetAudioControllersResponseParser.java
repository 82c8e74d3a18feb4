/*
 * Turns the "gacr" answer into a GetAudioControllersResponse. parseResponse drives the base
 * parser. The two overrides add this answer's connection types and its controller list to what the
 * base reads. The controller list is handed to AudioControllerItemListParser.
 */
package com.lorvirio.alarmmobile.android.feature.audio.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.ConnectionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.corewebservice.util.BaseStringUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the "gacr" answer: the supported connection types in the ";"-joined "sct" attribute and
 * the controllers in an "acl" list of "aci" elements.
 */
public class GetAudioControllersResponseParser extends BaseResponseParser<GetAudioControllersResponse> {

    @Override
    protected GetAudioControllersResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetAudioControllersResponse response = new GetAudioControllersResponse();
        parseResponse("gacr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetAudioControllersResponse response, XmlPullParser parser) {
        // Base attributes are read first, then the connection types.
        super.parseAttributes(response, parser);

        ArrayList<ConnectionTypeEnum> connectionTypes = new ArrayList<>();
        // Example: sct "1;;x;3" splits into 1, "", x and 3, and leaves types 1 and 3. A missing
        // sct gives a single empty part and so an empty list.
        for (String value : getString(parser, "sct", "").split(";")) {
            // Empty and non-numeric parts are skipped.
            int type = BaseStringUtils.parseInt(value.trim(), -1);
            // Negative numbers are dropped as well.
            if (type >= 0) {
                connectionTypes.add(ConnectionTypeEnum.fromInt(type));
            }
        }
        response.setSupportedConnectionTypes(connectionTypes);
    }

    @Override
    protected void parseInnerNode(String name, GetAudioControllersResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "acl":
                // Without an acl child, the list stays the empty one the response starts with.
                response.setAudioControllersList(new AudioControllerItemListParser().parse(parser));
                break;
            default:
                // Any other child goes to the base parser.
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
