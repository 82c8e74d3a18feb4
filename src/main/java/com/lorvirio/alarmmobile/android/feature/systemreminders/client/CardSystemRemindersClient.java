/*
 * Client contract for the reminder card: it asks for a customer's reminder, given by its id, to be
 * moved into the given state.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.client;

import com.lorvirio.alarmmobile.android.feature.systemreminders.businessobject.SystemReminderStateEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

public interface CardSystemRemindersClient extends AlarmClient {
    void doTransitionSystemReminderStateRequest(int customerId, long id, SystemReminderStateEnum state);
}
