/*
 * Builds the DonateSavedClips call for a customer. The constructor puts the event ids into the
 * post data, getAction names the server action, and doParseXml turns the XML reply into a
 * DonateSavedClipsResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.webservice.parser.DonateSavedClipsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.DonateSavedClipsResponse;

import java.io.IOException;
import java.util.Collection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Donates saved clips, named by their event ids (sent joined with ';'), once the user agreed to
 * the release and waiver.
 */
public class DonateSavedClipsRequest extends BaseTokenRequest<DonateSavedClipsResponse>
{
    public DonateSavedClipsRequest(int customerId, Collection<Long> eventIds)
    {
        super(customerId);
        // TextUtils.join uses each id's toString, so ids 12 and 34 go out as "12;34", and an empty
        // collection sends an empty string.
        setPostData("EventIds", TextUtils.join(";", eventIds));
    }

    @Override
    protected DonateSavedClipsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new DonateSavedClipsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "DonateSavedClips";
    }
}
