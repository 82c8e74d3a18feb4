/*
 * Holds a list of GarageDoorItem together with the base response status. The second constructor
 * builds one from a dashboard answer, so both sources give the same type. equals and hashCode look
 * only at the door list.
 */
package com.lorvirio.alarmmobile.android.feature.garage.webservice.response;

import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * The garage doors of the customer, from the garage doors list answer or taken from the dashboard
 * answer.
 */
public class GetGarageDoorsListResponse extends BaseResponse {

    /**
     * Starts empty, so a response with no door list element still returns a list.
     */
    private ArrayList<GarageDoorItem> mGarageDoorsList = new ArrayList<>();

    public GetGarageDoorsListResponse() {
    }

    /**
     * Copies only the token status and stores whatever list the dashboard answer returns; other
     * base fields keep their defaults.
     */
    public GetGarageDoorsListResponse(GetDashboardResponse getDashboardResponse) {
        setTokenStatus(getDashboardResponse.getTokenStatus());
        setGarageDoorsList(getDashboardResponse.getGarageDoorItems());
    }

    public ArrayList<GarageDoorItem> getGarageDoorsList() {
        return mGarageDoorsList;
    }

    public void setGarageDoorsList(ArrayList<GarageDoorItem> garageDoorsList) {
        mGarageDoorsList = garageDoorsList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GetGarageDoorsListResponse that = (GetGarageDoorsListResponse) o;
        // Two answers with equal door lists are equal even if their token status differs. Two null
        // lists also count as equal. The exact class must match.
        return mGarageDoorsList != null ? mGarageDoorsList.equals(that.mGarageDoorsList) : that.mGarageDoorsList == null;
    }

    @Override
    public int hashCode() {
        // Built from the list alone, in step with equals; a null list hashes to 0.
        return mGarageDoorsList != null ? mGarageDoorsList.hashCode() : 0;
    }
}
