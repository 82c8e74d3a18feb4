package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The account's video cameras and, when asked for, its SVRs (network video recorders). It can be
 * built from a dashboard response as well as parsed on its own.
 */
public class GetCameraListResponse extends BaseResponse {
    /**
     * Both lists start empty, but the setters store what they get, null included.
     */
    private ArrayList<CameraListItem> mCameraList = new ArrayList<>();
    private ArrayList<SVRListItem> mSvrList = new ArrayList<>();

    public GetCameraListResponse() {
    }

    /**
     * Copies the token status and the cameras of the dashboard; the dashboard carries no SVRs.
     */
    public GetCameraListResponse(GetDashboardResponse getDashboardResponse) {
        setTokenStatus(getDashboardResponse.getTokenStatus());
        setSuccess(getDashboardResponse.isSuccess());
        // Shares the dashboard's list, not a copy, so a change to one shows in the other; the SVR
        // list keeps its empty start value.
        mCameraList = getDashboardResponse.getCameraItems();
    }

    public ArrayList<CameraListItem> getCameraList() {
        return mCameraList;
    }

    public void setCameraList(ArrayList<CameraListItem> cameraList) {
        mCameraList = cameraList;
    }

    public ArrayList<SVRListItem> getSvrList() {
        return mSvrList;
    }

    public void setSvrList(ArrayList<SVRListItem> svrList) {
        mSvrList = svrList;
    }
}
