/*
 * Reacts to a state transition reply by starting polling for the requested reminder if it still
 * has a command pending. The constructor keeps the reminder id from the request. When the response
 * arrives with a valid token, the base handling runs first and then pollSystemReminders scans the
 * returned items. Because the helper is public and static, other callers can hand it any list,
 * passing -1 to target the first item's reminder.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.request.TransitionSystemReminderStateRequest;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.TransitionSystemReminderStateResponse;
import com.lorvirio.alarmmobile.android.util.CollectionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;

import java.util.ArrayList;

public class TransitionSystemReminderStateRequestListener extends BaseModelRequestListener<TransitionSystemReminderStateResponse> {

    /**
     * Taken from the request at construction, because the response is matched against the reminder
     * this listener asked to change.
     */
    private long mReminderId;

    public TransitionSystemReminderStateRequestListener(TransitionSystemReminderStateRequest request, AlarmApplication appInstance) {
        super(request, appInstance);
        mReminderId = request.getReminderId();
    }

    @Override
    protected void notifyTokenValid(TransitionSystemReminderStateResponse response) {
        super.notifyTokenValid(response);
        pollSystemReminders(mApplication, response.getSystemReminderItems(), mReminderId);
    }

    /**
     * Null or empty lists do nothing. The loop stops at the first item that both has a pending
     * command and matches reminderId, so at most one id is polled. For example, items (id 5, rid
     * 9, pending) and (id 6, rid 9, pending) with reminderId 9 poll only [5].
     */
    public static void pollSystemReminders(AlarmApplication application, ArrayList<SystemReminderItem> systemReminderItems, long reminderId) {

        if (CollectionUtils.isNullOrEmpty(systemReminderItems))
            return;

        // -1 means no specific reminder was asked for, so the first item's reminder id is used.
        if (reminderId == -1)
            reminderId = systemReminderItems.get(0).getReminderId();

        ArrayList<Integer> pollingIds = new ArrayList<>();
        for (SystemReminderItem systemReminderItem : systemReminderItems) {
            if (systemReminderItem.getHasPendingCommand() && reminderId == systemReminderItem.getReminderId()) {
                pollingIds.add(systemReminderItem.getId());
                break;
            }
        }

        // With no match, for example when nothing is pending, no polling is started.
        if (!pollingIds.isEmpty())
        {
            application.getUberPollingManager().startPollingSystemReminders(pollingIds);
        }
    }
}
