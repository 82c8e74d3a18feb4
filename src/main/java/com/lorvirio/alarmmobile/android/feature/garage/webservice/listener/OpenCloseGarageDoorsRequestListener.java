/*
 * Listens for the answer to an open or close command. The base listener handles the answer first.
 * Then each returned door is compared with what this listener remembers, and a log line is written
 * for each commanded door whose status still differs from the desired state.
 */
package com.lorvirio.alarmmobile.android.feature.garage.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;

import java.util.ArrayList;

/**
 * Delivers the garage doors list that answers an open or close command, and notes the commanded
 * doors that have not reached the desired state yet.
 */
public class OpenCloseGarageDoorsRequestListener extends BaseModelRequestListener<GetGarageDoorsListResponse> {

    /**
     * Ids of the commanded doors. Doors in the answer with other ids are not checked.
     */
    private ArrayList<Integer> mGarageDoorIds;
    /**
     * Compared with each door's status as returned by getGarageDoorStatus.
     */
    private int mDesiredState;
    /**
     * Used only in the log line.
     */
    private String mComingFrom;

    public OpenCloseGarageDoorsRequestListener(OpenCloseGarageDoorsRequest request, AlarmApplication application,
                                               ArrayList<Integer> garageDoorIds, int desiredState, String comingFrom) {
        super(request, application);
        mGarageDoorIds = garageDoorIds;
        mDesiredState = desiredState;
        mComingFrom = comingFrom;
    }

    @Override
    protected void notifyTokenValid(GetGarageDoorsListResponse response) {
        // Runs first, so the answer is delivered before the check. The check only logs and changes
        // nothing.
        super.notifyTokenValid(response);

        for (GarageDoorItem garageDoor : response.getGarageDoorsList()) {
            // A commanded door that is missing from the answer writes no log line.
            if (mGarageDoorIds.contains(garageDoor.getId()) && garageDoor.getGarageDoorStatus() != mDesiredState) {
                AlarmLogger.i("Garage door " + garageDoor.getId() + " has not reached state " + mDesiredState + " yet (command from " + mComingFrom + ")");
            }
        }
    }
}
