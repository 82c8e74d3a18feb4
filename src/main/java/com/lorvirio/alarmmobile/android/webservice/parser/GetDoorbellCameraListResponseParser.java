package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetDoorbellCameraListResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gdclr" element: the push flags in its attributes, doorbells in "docl", locks in
 * "loil" and the recovery texts in "dri", with the same item tags as the dashboard.
 */
public class GetDoorbellCameraListResponseParser extends BaseResponseParser<GetDoorbellCameraListResponse> {

    @Override
    protected GetDoorbellCameraListResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GetDoorbellCameraListResponse response = new GetDoorbellCameraListResponse();
        // Lists left out of the answer read as empty rather than null.
        response.setDoorbellCameraList(new ArrayList<>());
        response.setLockList(new ArrayList<>());
        // The empty lists are set before parsing so that inner nodes present in the answer replace
        // them; recovery info gets no such default.
        parseResponse("gdclr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetDoorbellCameraListResponse response, XmlPullParser parser) {
        super.parseAttributes(response, parser);
        // "sptpn" and "hdns" read as true when missing, unlike "stpn" in the push settings answer,
        // which defaults to false.
        response.setSubscribedToPushNotifications(getBoolean(parser, "sptpn", true));
        response.setPushNotificationsPaused(getBoolean(parser, "pnp", false));
        // Kept as an int here; the push settings answer narrows the same bits to a byte.
        response.setNotificationsPausedBits(getInteger(parser, "npb", 0));
        response.setHasDoorbellNotificationsSetupForThisMobileDevice(getBoolean(parser, "hdns", true));
    }

    @Override
    protected void parseInnerNode(String name, GetDoorbellCameraListResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        switch (name) {
            case "docl":
                // The "docli" tag is passed down so each camera item is read under that name.
                response.setDoorbellCameraList(new CameraListItemListParser("docli").parse(parser));
                break;
            case "loil":
                // Lock items are "loi" elements, as in the locks answer.
                response.setLockList(new LockItemListParser("loi").parse(parser));
                break;
            case "dri":
                response.setDoorbellRecoveryInfo(new DoorbellRecoveryInfoParser().parse(parser));
                break;
            default:
                // Other children get the base handling.
                super.parseInnerNode(name, response, parser);
                break;
        }
    }
}
