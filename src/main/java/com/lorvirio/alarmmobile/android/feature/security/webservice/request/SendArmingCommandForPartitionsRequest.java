/*
 * Builds the POST request for the "SendArmingCommandForPartitions" action. The constructors turn
 * the partition ids, the desired state, the options and the polling flag into four string post
 * fields on top of the customer token request. doParseXml hands the server's reply to
 * SendArmingCommandForPartitionsResponseParser. The constructor without options delegates to the
 * full one with an empty set, so both constructors set the same four fields.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.request;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.webservice.parser.SendArmingCommandForPartitionsResponseParser;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.SendArmingCommandForPartitionsResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends an arming state, with its arming options, to a list of partitions.
 */
public class SendArmingCommandForPartitionsRequest extends BaseTokenRequest<SendArmingCommandForPartitionsResponse>
{
    /**
     * An arming command without options.
     */
    public SendArmingCommandForPartitionsRequest(int customerId, ArrayList<Integer> partitionIds, ArmingStateEnum desiredState, boolean usesUberPolling)
    {
        // An empty set rather than null, so serializeArmingOptionsToString gets a set on this path
        // too.
        this(customerId, partitionIds, desiredState, new HashSet<ArmingOptionEnum>(), usesUberPolling);
    }

    /**
     * @param usesUberPolling tells the server that the app polls for the new state itself
     */
    public SendArmingCommandForPartitionsRequest(int customerId, ArrayList<Integer> partitionIds, ArmingStateEnum desiredState, Set<ArmingOptionEnum> armingOptions, boolean usesUberPolling)
    {
        super(customerId);
        // All partition ids go in one field, as the string StringUtils.buildIntegerList makes from
        // the list.
        setPostData("Partitions", StringUtils.buildIntegerList(partitionIds));
        // The state is sent as its numeric value from getValue, not as the enum name.
        setPostData("ArmingState", Integer.toString(desiredState.getValue()));
        setPostData("ArmingOptions", ArmingUtils.serializeArmingOptionsToString(armingOptions));
        // Boolean.toString sends the literal "true" or "false".
        setPostData("UsesUberPolling", Boolean.toString(usesUberPolling));
    }

    @Override
    protected SendArmingCommandForPartitionsResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        return new SendArmingCommandForPartitionsResponseParser().parse(parser);
    }

    @Override
    protected String getAction()
    {
        // The action name that picks the server operation for this request.
        return "SendArmingCommandForPartitions";
    }
}
