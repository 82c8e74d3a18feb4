/*
 * Sends RenameSavedClip for one clip, posting its event id and the new description, and parses the
 * reply into a RenameSavedClipResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.RenameSavedClipResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.RenameSavedClipResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sets a new description on one saved clip.
 */
public class RenameSavedClipRequest extends BaseTokenRequest<RenameSavedClipResponse>
{
    public RenameSavedClipRequest(int customerId, long eventId, String clipDescription)
    {
        super(customerId);
        // A single id is sent as a plain long, unlike the ';'-joined lists that
        // ProtectSavedClipsRequest and DonateSavedClipsRequest send.
        setPostData("EventId", Long.toString(eventId));
        // The description is posted as given, with no trimming or length check in this class.
        setPostData("ClipDescription", clipDescription);
    }

    @Override
    protected RenameSavedClipResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new RenameSavedClipResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "RenameSavedClip";
    }
}
