/*
 * Turns a single garage door open or close command into a request with its listener and queues it
 * through the request handling inherited from AlarmClientImpl. It also tells the presenter layer
 * which finished requests concern it. Only the door list request counts.
 */
package com.lorvirio.alarmmobile.android.feature.garage.client;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.listener.OpenCloseGarageDoorsRequestListener;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.GarageDoorsListRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.ArrayList;

public class GarageClientImpl extends AlarmClientImpl implements GarageClient {

    public GarageClientImpl(AlarmApplication application, IRequestProcessor requestProcessor,
                            AlarmClient.AlarmClientListener alarmClientListener) {
        super (application, requestProcessor, alarmClientListener);
    }

    @Override
    public void openCloseSingleGarageDoor(int garageDoorDesiredState, int customerId, int garageDoorId,
                                          boolean addToPendingCommands) {
        // The request and its listener take lists of door ids, so the one door is wrapped in a
        // one-element list.
        ArrayList<Integer> garageDoorIds = new ArrayList<Integer>();
        garageDoorIds.add(garageDoorId);

        OpenCloseGarageDoorsRequest garageDoorsRequest =
                new OpenCloseGarageDoorsRequest(customerId, garageDoorIds,
                        garageDoorDesiredState, addToPendingCommands);
        // The listener gets the same id list and desired state as the request. "Home View" marks
        // where the command came from; the dashboard card passes "Dashboard" instead.
        OpenCloseGarageDoorsRequestListener garageDoorsRequestListener =
                new OpenCloseGarageDoorsRequestListener(garageDoorsRequest, mAlarmApplication,
                        garageDoorIds, garageDoorDesiredState, "Home View");
        // The inherited queue method pairs the request with its listener, so results come back
        // through that listener.
        queueBaseModelRequest(garageDoorsRequest, garageDoorsRequestListener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClassName) {
        // Open/close results are not treated as relevant here, only the door list request's
        // canonical name.
        return requestClassName.equals(GarageDoorsListRequest.class.getCanonicalName());
    }
}
