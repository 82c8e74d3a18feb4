/*
 * Posts a list of clip event ids to the DeleteSavedClips action and parses the answer with
 * DeleteSavedClipsResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.webservice.parser.DeleteSavedClipsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.DeleteSavedClipsResponse;

import java.io.IOException;
import java.util.Collection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Deletes saved clips, named by their event ids (sent joined with ';').
 */
public class DeleteSavedClipsRequest extends BaseTokenRequest<DeleteSavedClipsResponse>
{
    public DeleteSavedClipsRequest(int customerId, Collection<Long> eventIds)
    {
        super(customerId);
        // TextUtils.join puts ';' between the ids, so 12, 34 and 56 become "12;34;56". An empty
        // collection gives an empty string, and the order follows the collection's iteration.
        setPostData("EventIds", TextUtils.join(";", eventIds));
    }

    @Override
    protected DeleteSavedClipsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // A new parser is made for each answer.
        return new DeleteSavedClipsResponseParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "DeleteSavedClips";
    }
}
