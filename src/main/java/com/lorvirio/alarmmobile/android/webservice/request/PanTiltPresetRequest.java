/*
 * Sends PanTiltPreset for the camera with the given MAC address and parses the reply into a
 * PanTiltPresetResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.PanTiltPresetResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPresetResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Moves a pan/tilt camera to one of its presets.
 */
public class PanTiltPresetRequest extends BaseTokenRequest<PanTiltPresetResponse>
{
    public PanTiltPresetRequest(int customerId, String macAddress, PanTiltPreset panTiltPreset)
    {
        super(customerId);
        // The MAC address is posted unchanged.
        setPostData("MacAddress", macAddress);
        // Only the preset's id is taken from the PanTiltPreset object. A null preset throws a
        // NullPointerException here, while the request is still being built.
        setPostData("PresetId", Integer.toString(panTiltPreset.getPresetId()));
    }

    @Override
    protected PanTiltPresetResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new PanTiltPresetResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "PanTiltPreset";
    }
}
