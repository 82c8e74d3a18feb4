/*
 * Request that sends a buzz-open command for one reader of a customer and parses the answer with
 * BuzzOpenReaderResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.parser.BuzzOpenReaderResponseParser;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.BuzzOpenReaderResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Unlocks one reader's door briefly; it locks again by itself.
 */
public class BuzzOpenReaderRequest extends BaseTokenRequest<BuzzOpenReaderResponse>
{
    public BuzzOpenReaderRequest(int customerId, int readerId)
    {
        super(customerId);
        // The reader id is posted as a decimal string under ReaderId.
        setPostData("ReaderId", Integer.toString(readerId));
    }

    @Override
    protected BuzzOpenReaderResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        return new BuzzOpenReaderResponseParser().parse(parser);
    }

    @Override
    protected String getAction()
    {
        // The action name sent for this request.
        return "BuzzOpenReader";
    }
}
