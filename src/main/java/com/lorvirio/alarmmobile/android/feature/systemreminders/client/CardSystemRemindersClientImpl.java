/*
 * Sends system reminder state transitions and passes their results back on the main thread. Each
 * call builds a transition request and a listener bound to that request and the application, then
 * queues the pair. Updates are accepted only when they come from that request type. Delivery is
 * reposted to the main looper before the base class handles it.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import com.lorvirio.alarmmobile.android.feature.systemreminders.businessobject.SystemReminderStateEnum;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.listener.TransitionSystemReminderStateRequestListener;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.request.TransitionSystemReminderStateRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class CardSystemRemindersClientImpl extends AlarmClientImpl implements CardSystemRemindersClient {
    public CardSystemRemindersClientImpl(AlarmApplication application, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener listener) {
        super(application, requestProcessor, listener);
    }

    @Override
    public boolean isUpdateRelevant(String s) {
        // Matches only the exact canonical name of the transition request class. Updates whose
        // source string names any other class are not relevant to this client.
        return TransitionSystemReminderStateRequest.class.getCanonicalName().equals(s);
    }

    /**
     * The answer arrives on the request thread; the presenter changes the card's views, so it hears
     * of it on the UI thread.
     */
    @Override
    public <T extends BaseResponse> void handleUpdate(final T response, final Bundle extras) {
        // A new main-looper Handler is made for each update. The base handling runs later, after
        // the main thread's current work, not inline on the calling thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CardSystemRemindersClientImpl.super.handleUpdate(response, extras);
            }
        });
    }

    @Override
    public void doTransitionSystemReminderStateRequest(int customerId, long id, SystemReminderStateEnum state) {
        TransitionSystemReminderStateRequest request = new TransitionSystemReminderStateRequest(customerId, id, state);
        // The listener is tied to this exact request and the application, so the result it
        // produces can be routed back to this client.
        TransitionSystemReminderStateRequestListener listener = new TransitionSystemReminderStateRequestListener(request, mAlarmApplication);

        queueBaseModelRequest(request, listener);
    }
}
