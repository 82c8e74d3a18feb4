/*
 * Builds the call that asks the service, under the action name TransitionSystemReminderState, to
 * move one reminder to a desired state. The constructor posts ReminderId and DesiredState and
 * keeps the id. The reply is parsed by TransitionSystemReminderStateResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.request;

import com.lorvirio.alarmmobile.android.feature.systemreminders.businessobject.SystemReminderStateEnum;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.parser.TransitionSystemReminderStateResponseParser;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.TransitionSystemReminderStateResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TransitionSystemReminderStateRequest extends BaseTokenRequest<TransitionSystemReminderStateResponse> {

    /**
     * Kept as a field as well as in the post data, because
     * TransitionSystemReminderStateRequestListener reads it through getReminderId to choose which
     * item to poll.
     */
    private long mReminderId;

    public TransitionSystemReminderStateRequest(int customerId, long reminderId, SystemReminderStateEnum systemReminderStateEnum) {
        super(customerId);

        mReminderId = reminderId;
        setPostData("ReminderId", Long.toString(reminderId));
        // The server receives the enum's getValue number, not its ordinal.
        setPostData("DesiredState", Integer.toString(systemReminderStateEnum.getValue()));
    }

    @Override
    protected String getAction() {
        return "TransitionSystemReminderState";
    }

    @Override
    protected TransitionSystemReminderStateResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        return new TransitionSystemReminderStateResponseParser().parse(parser);
    }

    public long getReminderId() { return mReminderId; }


}
