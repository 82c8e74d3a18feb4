package com.lorvirio.alarmmobile.android.feature.locks.webservice.request;

import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.webservice.parser.GetLocksListResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks the locks to go to the desired state (2 locked, 3 unlocked). The answer carries the locks
 * list after the command, so the lock screens redraw from it.
 */
public class LockUnlockLocksRequest extends BaseTokenRequest<GetLocksListResponse>
{
    public LockUnlockLocksRequest(int customerId, ArrayList<Integer> lockIds, int desiredState, boolean addToPendingCommands)
    {
        super(customerId);
        // The ids go as one comma-separated value, so [12, 15] is sent as "12,15".
        setPostData("LockIds", TextUtils.join(",", lockIds));
        setPostData("DesiredState", Integer.toString(desiredState));
        setPostData("AddToPendingCommands", Boolean.toString(addToPendingCommands));
    }

    @Override
    protected GetLocksListResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // The answer's root is "lulr", not "gllr", but it holds the same locks list and is parsed
        // by the same class.
        return new GetLocksListResponseParser("lulr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "LockUnlockLocks";
    }
}
