/*
 * Carries the reminder list returned after a state transition. It can also be built from a
 * dashboard response by taking over that response's token status and reminder list.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

public class TransitionSystemReminderStateResponse extends BaseResponse {

    /**
     * Null until it is set, and pollSystemReminders treats null the same as an empty list.
     */
    private ArrayList<SystemReminderItem> mSystemReminderItems;

    public TransitionSystemReminderStateResponse(){

    }

    public TransitionSystemReminderStateResponse(GetDashboardResponse getDashboardResponse){
        setTokenStatus(getDashboardResponse.getTokenStatus());
        setSystemReminderItems(getDashboardResponse.getSystemReminderItems());
    }

    public ArrayList<SystemReminderItem> getSystemReminderItems() {
        return mSystemReminderItems;
    }

    public void setSystemReminderItems(ArrayList<SystemReminderItem> systemReminderItems) {
        mSystemReminderItems = systemReminderItems;
    }
}
