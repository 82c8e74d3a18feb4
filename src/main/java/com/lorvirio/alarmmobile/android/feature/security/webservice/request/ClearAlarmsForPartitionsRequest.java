/*
 * Sends the ClearAlarmsForPartition action for one customer. The given partition ids are posted as
 * a single Partitions value built by StringUtils.buildIntegerList, and the reply is parsed with
 * ClearAlarmsForPartitionsResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.request;

import com.lorvirio.alarmmobile.android.feature.security.webservice.parser.ClearAlarmsForPartitionsResponseParser;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ClearAlarmsForPartitionsResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request for clearing all alarms in the list of partitions.
 */
public class ClearAlarmsForPartitionsRequest extends BaseTokenRequest<ClearAlarmsForPartitionsResponse>
{
    /**
     * Builds a new ClearAlarmsForPartitionsRequest.
     */
    public ClearAlarmsForPartitionsRequest(int customerId, ArrayList<Integer> partitions)
    {
        super(customerId);
        // The customer id goes to the base constructor first, as Java requires, and then every
        // partition id is packed into this one post field.
        this.setPostData("Partitions", StringUtils.buildIntegerList(partitions));
    }

    @Override
    protected ClearAlarmsForPartitionsResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // A new response parser is made for each call, so no parser state is shared between
        // replies.
        return new ClearAlarmsForPartitionsResponseParser().parse(parser);
    }

    @Override
    protected String getAction()
    {
        return "ClearAlarmsForPartition";
    }
}
