package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SavedClipResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches one saved clip; the raw bytes after the XML are the clip's MP4 video.
 */
public class SavedClipRequest extends BaseRawBytesRequest<SavedClipResponse>
{
    public SavedClipRequest(int customerId, long eventId)
    {
        super(customerId);
        setPostData("EventId", Long.toString(eventId));
    }

    @Override
    protected SavedClipResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        SavedClipResponse response = new SavedClipResponseParser().parse(xpp);
        // The video is the raw bytes after the XML, which the parser does not read. They are
        // attached to the response once parsing is done.
        response.setRawBytes(getRawBytes());
        return response;
    }

    /**
     * The playback screen writes the video to a file itself, so the reply is not cached here.
     */
    @Override
    protected void cacheRequest(byte[] bytes)
    {
    }

    @Override
    protected String getAction()
    {
        return "GetSavedClip";
    }
}
