package com.lorvirio.alarmmobile.android.feature.garage.webservice.request;

import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.parser.GetGarageDoorsListResponseParser;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the garage doors to go to the desired state (2 closed, 3 open). The answer carries the
 * garage doors list after the command, so the garage screens redraw from it.
 */
public class OpenCloseGarageDoorsRequest extends BaseTokenRequest<GetGarageDoorsListResponse> {

    public OpenCloseGarageDoorsRequest(int customerId, ArrayList<Integer> garageDoorIds, int desiredState, boolean addToPendingCommands) {
        super(customerId);
        // Ids are joined with commas, e.g. [4, 9] gives "4,9"; an empty list gives an empty
        // string.
        setPostData("GarageDoorIds", TextUtils.join(",", garageDoorIds));
        setPostData("DesiredState", Integer.toString(desiredState));
        // Sent as "true" or "false".
        setPostData("AddToPendingCommands", Boolean.toString(addToPendingCommands));
    }

    @Override
    protected GetGarageDoorsListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        return new GetGarageDoorsListResponseParser("ocgdr").parse(xpp);
    }

    @Override
    protected String getAction() {
        return "OpenCloseGarageDoors";
    }
}
