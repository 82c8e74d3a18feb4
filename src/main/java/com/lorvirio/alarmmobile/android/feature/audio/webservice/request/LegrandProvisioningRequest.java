/*
 * Sends one provisioning step with the controller's message as form data. It parses the "lpr"
 * answer with an anonymous response parser that adds the outcome, the command and the zone ids to
 * the base response fields. The zone ids arrive as one ";"-joined attribute and are split into
 * integers here.
 */
package com.lorvirio.alarmmobile.android.feature.audio.webservice.request;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.LegrandProvisioningOutcomeEnum;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.LegrandProvisioningResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.corewebservice.util.BaseStringUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One step of provisioning a Legrand controller: posts the controller's last message (empty to
 * begin) and reads the "lpr" answer: outcome "po", command for the controller "cmd", and the new
 * zones' ids ";"-joined in "zids".
 */
public class LegrandProvisioningRequest extends BaseTokenRequest<LegrandProvisioningResponse> {

    public LegrandProvisioningRequest(int customerId, String controllerMessage) {
        super(customerId);
        setPostData("ControllerMessage", controllerMessage);
    }

    @Override
    protected LegrandProvisioningResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new BaseResponseParser<LegrandProvisioningResponse>() {
            @Override
            protected LegrandProvisioningResponse doParse(XmlPullParser xpp) throws XmlPullParserException, IOException {
                LegrandProvisioningResponse response = new LegrandProvisioningResponse();
                parseResponse("lpr", response, xpp);
                return response;
            }

            @Override
            protected void parseAttributes(LegrandProvisioningResponse response, XmlPullParser xpp) {
                super.parseAttributes(response, xpp);
                // A missing po reads as 0 through fromInt, and a missing cmd gives an empty
                // command.
                response.setProvisioningOutcome(LegrandProvisioningOutcomeEnum.fromInt(getInteger(xpp, "po", 0)));
                response.setEncodedJsonCommand(getString(xpp, "cmd", ""));
                // Example: zids " 4;7 ;x" gives 4 and 7, because each part is trimmed and the
                // non-numeric part parses to -1. Negative parts are dropped too, and a missing
                // zids adds nothing.
                for (String id : getString(xpp, "zids", "").split(";")) {
                    int zoneId = BaseStringUtils.parseInt(id.trim(), -1);
                    if (zoneId >= 0) {
                        // Ids are appended to the list the response already holds, which starts
                        // empty.
                        response.getZoneIdsList().add(zoneId);
                    }
                }
            }
        }.parse(parser);
    }

    @Override
    protected String getAction() {
        return "LegrandProvisioning";
    }
}
