/*
 * Holds the reply to a details request. The details parser sets its single event message item,
 * which stays null when the reply has no emiwi child.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.webservice;

import com.lorvirio.alarmmobile.android.feature.eventmessage.businessobject.EventMessageItem;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public class GetEventMessageDetailsResponse extends BaseResponse {

    private EventMessageItem mEventMessageItem;

    public EventMessageItem getEventMessageItem() {
        return mEventMessageItem;
    }

    public void setEventMessageItem(EventMessageItem eventMessageItem) {
        mEventMessageItem = eventMessageItem;
    }
}
