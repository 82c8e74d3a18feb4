/*
 * Builds the ProtectSavedClips call. The constructor posts the joined event ids and one protect
 * flag that applies to all of them, and the reply is parsed into a ProtectSavedClipsResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.webservice.parser.ProtectSavedClipsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.ProtectSavedClipsResponse;

import java.io.IOException;
import java.util.Collection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Protects saved clips from automatic deletion, or lifts the protection, for the given event ids
 * (sent joined with ';').
 */
public class ProtectSavedClipsRequest extends BaseTokenRequest<ProtectSavedClipsResponse>
{
    public ProtectSavedClipsRequest(int customerId, Collection<Long> eventIds, boolean isProtected)
    {
        super(customerId);
        // The ids are joined with TextUtils.join, so 5 and 9 become "5;9", the same format
        // DonateSavedClipsRequest sends.
        setPostData("EventIds", TextUtils.join(";", eventIds));
        // One flag covers every id in the list: true protects the clips and false lifts the
        // protection.
        setPostData("IsProtected", Boolean.toString(isProtected));
    }

    @Override
    protected ProtectSavedClipsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new ProtectSavedClipsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "ProtectSavedClips";
    }
}
