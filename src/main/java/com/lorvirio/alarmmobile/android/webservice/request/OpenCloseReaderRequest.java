/*
 * Sends the OpenCloseReaders action. The constructor posts the reader ids, the wanted state and
 * the polling flag, and the reply is parsed into an OpenCloseReaderResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.OpenCloseReaderResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.OpenCloseReaderResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Locks (2) or unlocks (3) a list of access control readers.
 */
public class OpenCloseReaderRequest extends BaseTokenRequest<OpenCloseReaderResponse>
{
    /**
     * @param usesUberPolling tells the server that the app polls for the new state itself
     */
    public OpenCloseReaderRequest(int customerId, ArrayList<Integer> readerIds, int desiredState, boolean usesUberPolling)
    {
        super(customerId);
        // StringUtils.buildIntegerList turns the id list into the single text value of the Readers
        // field.
        setPostData("Readers", StringUtils.buildIntegerList(readerIds));
        // The state is sent as a plain number, so 2 goes out as "2"; this class does not check
        // that the value is 2 or 3.
        setPostData("DesiredState", Integer.toString(desiredState));
        setPostData("UsesUberPolling", Boolean.toString(usesUberPolling));
    }

    @Override
    protected OpenCloseReaderResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        return new OpenCloseReaderResponseParser().parse(parser);
    }

    @Override
    protected String getAction()
    {
        return "OpenCloseReaders";
    }
}
