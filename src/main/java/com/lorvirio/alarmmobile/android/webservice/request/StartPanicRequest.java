/*
 * Builds the StartPanic call from the device part, the partition and the two panic numbers, each
 * sent as text post data, and reads the answer with BaseCommandResponseParser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseCommandResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Raises a panic alarm of the given type (a PanicTypeEnum id) on a partition.
 */
public class StartPanicRequest extends BaseTokenRequest<BaseCommandResponse>
{
    public StartPanicRequest(int customerId, String devicePartUid, int partitionId, int panicClassification, int panicType)
    {
        super(customerId);
        // A null device part uid is sent as an empty string rather than passed on, so this
        // constructor always sets the field.
        setPostData("DevicePartUid", devicePartUid == null ? "" : devicePartUid);
        setPostData("PartitionId", Integer.toString(partitionId));
        setPostData("PanicClassification", Integer.toString(panicClassification));
        setPostData("PanicType", Integer.toString(panicType));
    }

    @Override
    protected BaseCommandResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // The string given to the parser differs per request; SetCameraResolutionRequest passes
        // "scrr" here instead.
        return new BaseCommandResponseParser("spr").parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "StartPanic";
    }
}
