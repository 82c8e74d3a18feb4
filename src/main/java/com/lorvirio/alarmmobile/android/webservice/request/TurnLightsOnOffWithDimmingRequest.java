/*
 * Flattens per-light and per-group command objects into eight comma-joined post fields for the
 * TurnLightsOnOffWithDimming action, then parses the answer with
 * TurnLightsOnOffWithDimmingResponseParser. Light and group lists are collected separately, so
 * their lengths are independent of each other.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.request.LightGroupCommand;
import com.lorvirio.alarmmobile.android.webservice.parser.TurnLightsOnOffWithDimmingResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.TurnLightsOnOffWithDimmingResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends light and light group commands in one call. Each command field is a comma-joined list in
 * which position i belongs to the i-th command.
 */
public class TurnLightsOnOffWithDimmingRequest extends BaseTokenRequest<TurnLightsOnOffWithDimmingResponse>
{
    public TurnLightsOnOffWithDimmingRequest(int customerId, ArrayList<SingleLightCommandWithDimming> lightCommands,
                                             ArrayList<LightGroupCommand> groupCommands)
    {
        super(customerId);

        // Six parallel lists, each getting exactly one entry per light command in a single pass,
        // so index i in every list refers to the same light.
        ArrayList<String> lightIds = new ArrayList<>();
        ArrayList<String> lightLevels = new ArrayList<>();
        ArrayList<String> colorOn = new ArrayList<>();
        ArrayList<String> colors = new ArrayList<>();
        ArrayList<String> colorFormats = new ArrayList<>();
        ArrayList<String> kelvinPercentages = new ArrayList<>();
        // Both command lists must be non-null, since the for-each loops dereference them; empty
        // lists are fine and produce empty fields.
        for (SingleLightCommandWithDimming command : lightCommands)
        {
            lightIds.add(Integer.toString(command.getLightId()));
            lightLevels.add(Integer.toString(command.getLightLevel()));
            colorOn.add(Boolean.toString(command.isColorOn()));
            // A null color still takes its slot as an empty string, so later positions stay
            // aligned: lights 5 (color "#FF0000") and 7 (no color) give LightIds "5,7" and Colors
            // "#FF0000,".
            colors.add(command.getHexColor() != null ? command.getHexColor() : "");
            colorFormats.add(Integer.toString(command.getLightColorFormat()));
            kelvinPercentages.add(Integer.toString(command.getKelvinPercentage()));
        }

        ArrayList<String> groupIds = new ArrayList<>();
        ArrayList<String> groupLevels = new ArrayList<>();
        for (LightGroupCommand command : groupCommands)
        {
            groupIds.add(Integer.toString(command.getGroupId()));
            groupLevels.add(Integer.toString(command.getLightLevel()));
        }

        // TextUtils.join puts commas only between items, so one light gives a single value with no
        // comma and no lights give an empty string.
        setPostData("LightIds", TextUtils.join(",", lightIds));
        setPostData("LightLevels", TextUtils.join(",", lightLevels));
        setPostData("ColorOn", TextUtils.join(",", colorOn));
        setPostData("Colors", TextUtils.join(",", colors));
        setPostData("ColorFormats", TextUtils.join(",", colorFormats));
        setPostData("KelvinPercentages", TextUtils.join(",", kelvinPercentages));
        setPostData("GroupIds", TextUtils.join(",", groupIds));
        setPostData("GroupLevels", TextUtils.join(",", groupLevels));
    }

    @Override
    protected TurnLightsOnOffWithDimmingResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new TurnLightsOnOffWithDimmingResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "TurnLightsOnOffWithDimming";
    }
}
