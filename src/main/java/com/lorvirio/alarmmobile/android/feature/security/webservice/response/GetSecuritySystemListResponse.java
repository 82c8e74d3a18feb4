/*
 * Holds the security system list response: the panel type, arming-state items, active sensors and
 * trouble items, and can be copied from a dashboard response. Setting a non-empty arming-state
 * list also rebuilds a map from device id to item, which backs the device-id lookup. The custom
 * equals compares two responses field by field and list by list, in order.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.response;

import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.TroubleItem;
import com.lorvirio.alarmmobile.android.webservice.response.ActiveSensor;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class GetSecuritySystemListResponse extends BaseResponse {
    private int mPanelType;
    private ArrayList<ArmingStateItem> mArmingStateItems;
    private ArrayList<ActiveSensor> mActiveSensors;
    private HashMap<Integer, ArmingStateItem> mArmingStateItemsMap;
    private ArrayList<TroubleItem> mTroubleItems;

    public GetSecuritySystemListResponse() {
    }

    /**
     * Copies each part of the dashboard response through the setters, so the device-id map is
     * built here too. The dashboard's arming-state list must not be null, because the setter calls
     * size() on it.
     */
    public GetSecuritySystemListResponse(GetDashboardResponse getDashboardResponse) {
        setTokenStatus(getDashboardResponse.getTokenStatus());
        setPanelType(getDashboardResponse.getPanelType());
        setArmingStateItems(getDashboardResponse.getArmingStateItems());
        setActiveSensors(getDashboardResponse.getActiveSensors());
        setTroubleItems(getDashboardResponse.getTroubleItems());
    }

    public int getPanelType() {
        return mPanelType;
    }

    public ArrayList<ArmingStateItem> getArmingStateItems() {
        return mArmingStateItems;
    }

    public ArrayList<ActiveSensor> getActiveSensors() {
        return mActiveSensors;
    }

    public void setPanelType(int panelType) {
        this.mPanelType = panelType;
    }

    /**
     * The map is rebuilt only when the new list has items. With an empty list, the map keeps
     * whatever it held before, or stays unset if it was never built.
     */
    public void setArmingStateItems(ArrayList<ArmingStateItem> armingStateItems) {
        this.mArmingStateItems = armingStateItems;
        if (armingStateItems.size() > 0)
            parseArmingStateItems();
    }

    public void setActiveSensors(ArrayList<ActiveSensor> activeSensors) {
        this.mActiveSensors = activeSensors;
    }

    /**
     * Looks up the item in the map from the last non-empty list. It returns null for an unknown
     * device id.
     */
    public ArmingStateItem getArmingStateItemFromDeviceId(int deviceId) {
        return mArmingStateItemsMap.get(deviceId);
    }

    /**
     * When two items share a device id, the later one in the list replaces the earlier one in the
     * map.
     */
    private void parseArmingStateItems() {
        mArmingStateItemsMap = new HashMap<>();
        for (ArmingStateItem item : mArmingStateItems) {
            mArmingStateItemsMap.put(item.getDeviceId(), item);
        }
    }

    public ArrayList<TroubleItem> getTroubleItems() {
        return mTroubleItems;
    }

    public void setTroubleItems(ArrayList<TroubleItem> troubleItems) {
        mTroubleItems = troubleItems;
    }

    /**
     * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is this class. It first rejects on a different panel type or any list size
     * mismatch, then compares each list position by position, so the same items in a different
     * order are unequal. All three lists must be non-null on both sides.
     */
    public boolean equals(GetSecuritySystemListResponse other) {
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        }

        if ((getPanelType() != other.getPanelType()) ||
                (getArmingStateItems().size() != other.getArmingStateItems().size()) ||
                (getActiveSensors().size() != other.getActiveSensors().size()) ||
                (getTroubleItems().size() != other.getTroubleItems().size())) {
            return false;
        } else {
            for (int i = 0, size = getArmingStateItems().size(); i < size; i++) {
                if (!getArmingStateItems().get(i).equals(other.getArmingStateItems().get(i))) {
                    return false;
                }
            }

            for (int i = 0, size = getActiveSensors().size(); i < size; i++) {
                if (!getActiveSensors().get(i).equals(other.getActiveSensors().get(i))) {
                    return false;
                }
            }

            for (int i = 0, size = getTroubleItems().size(); i < size; i++) {
                if (!getTroubleItems().get(i).equals(other.getTroubleItems().get(i))) {
                    return false;
                }
            }
        }

        return true;
    }
}
