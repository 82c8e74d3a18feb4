/*
 * Carries the doorbell camera list, lock list, push-notification flags and doorbell recovery info,
 * filled either through setters or by copying from a dashboard response. Setting the camera list
 * also tags every camera item with the doorbell view-holder type, so the items come out ready for
 * the video list. equals and hashCode use the same seven fields, which keeps equal objects at
 * equal hash codes, and neither looks at state held in BaseResponse.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;

import java.util.ArrayList;

public class GetDoorbellCameraListResponse extends BaseResponse
{
    /**
     * Both flags start true, so an object whose setters for them are never called, including one
     * copied from a dashboard response, reports notifications as subscribed and set up.
     */
    private boolean subscribedToPushNotifications = true;
    private boolean hasDoorbellNotificationsSetupForThisMobileDevice = true;
    private boolean pushNotificationsPaused;
    private int notificationsPausedBits;

    public GetDoorbellCameraListResponse()
    {

    }

    /**
     * Copies the token status, doorbell cameras and recovery info from the dashboard response,
     * while the lock list and notification flags keep their defaults. The dashboard's camera list
     * must not be null, because setDoorbellCameraList iterates it.
     */
    public GetDoorbellCameraListResponse(GetDashboardResponse getDashboardResponse)
    {
        super();
        setTokenStatus(getDashboardResponse.getTokenStatus());
        setDoorbellCameraList(getDashboardResponse.getDoorbellCameraItems());
        setDoorbellRecoveryInfo(getDashboardResponse.getDoorbellRecoveryInfo());
    }
    
    private ArrayList<CameraListItem> mDoorbellCameraList;

    private ArrayList<LockItem> mLockList;

    public ArrayList<CameraListItem> getDoorbellCameraList()
    {
        return mDoorbellCameraList;
    }

    /**
     * Stores the given list itself, not a copy, and sets the DOORBELL view type on each item, so
     * the caller's items are changed too. A null list throws NullPointerException in the loop, and
     * an empty list is stored with nothing to tag.
     */
    public void setDoorbellCameraList(ArrayList<CameraListItem> cameraList)
    {
        this.mDoorbellCameraList = cameraList;
        for (CameraListItem item : mDoorbellCameraList)
        {
            item.setViewType(VideoViewHolderTypeEnum.DOORBELL);
        }
    }

    public void setLockList(ArrayList<LockItem> lockList)
    {
        this.mLockList = lockList;
    }

    public boolean isSubscribedToPushNotifications()
    {
        return subscribedToPushNotifications;
    }

    public void setSubscribedToPushNotifications(boolean isSubscribedToPushNotifications)
    {
        this.subscribedToPushNotifications = isSubscribedToPushNotifications;
    }
    
    public boolean isPushNotificationsPaused()
    {
        return pushNotificationsPaused;
    }
    
    public void setPushNotificationsPaused(boolean pushNotificationsPaused)
    {
        this.pushNotificationsPaused = pushNotificationsPaused;
    }
    
    public void setNotificationsPausedBits(int notificationsPausedBits)
    {
        this.notificationsPausedBits = notificationsPausedBits;
    }

    public boolean isHasDoorbellNotificationsSetupForThisMobileDevice()
    {
        return hasDoorbellNotificationsSetupForThisMobileDevice;
    }

    public void setHasDoorbellNotificationsSetupForThisMobileDevice(boolean hasDoorbellNotificationsSetupForThisMobileDevice)
    {
        this.hasDoorbellNotificationsSetupForThisMobileDevice = hasDoorbellNotificationsSetupForThisMobileDevice;
    }

    private DoorbellRecoveryInfo mDoorbellRecoveryInfo;

    public DoorbellRecoveryInfo getDoorbellRecoveryInfo()
    {
        return mDoorbellRecoveryInfo;
    }

    public void setDoorbellRecoveryInfo(DoorbellRecoveryInfo doorbellRecoveryInfo)
    {
        this.mDoorbellRecoveryInfo = doorbellRecoveryInfo;
    }
    
    /**
     * Two responses are equal only when they have the same class and all seven fields match. The
     * lists and recovery info are compared with their own equals and count as equal when both are
     * null.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        GetDoorbellCameraListResponse that = (GetDoorbellCameraListResponse) o;

        if (subscribedToPushNotifications != that.subscribedToPushNotifications)
        {
            return false;
        }
        if (pushNotificationsPaused != that.pushNotificationsPaused)
        {
            return false;
        }
        if (notificationsPausedBits != that.notificationsPausedBits)
        {
            return false;
        }
        if (hasDoorbellNotificationsSetupForThisMobileDevice != that.hasDoorbellNotificationsSetupForThisMobileDevice)
        {
            return false;
        }
        if (mDoorbellCameraList != null ? !mDoorbellCameraList.equals(that.mDoorbellCameraList) : that.mDoorbellCameraList != null)
        {
            return false;
        }
        if (mLockList != null ? !mLockList.equals(that.mLockList) : that.mLockList != null)
        {
            return false;
        }
        return mDoorbellRecoveryInfo != null ? mDoorbellRecoveryInfo.equals(that.mDoorbellRecoveryInfo) : that.mDoorbellRecoveryInfo == null;
    }

    /**
     * Combines the same fields as equals by multiplying by 31 at each step, with booleans counting
     * as 1 or 0. With defaults (both lists and recovery info null, subscribed and set-up true,
     * paused false, bits 0) the running value goes 0, 0, 1, 31, 961, 29792 and ends at 923552.
     */
    @Override
    public int hashCode()
    {
        int result = mDoorbellCameraList != null ? mDoorbellCameraList.hashCode() : 0;
        result = 31 * result + (mLockList != null ? mLockList.hashCode() : 0);
        result = 31 * result + (subscribedToPushNotifications ? 1 : 0);
        result = 31 * result + (pushNotificationsPaused ? 1 : 0);
        result = 31 * result + notificationsPausedBits;
        result = 31 * result + (hasDoorbellNotificationsSetupForThisMobileDevice ? 1 : 0);
        result = 31 * result + (mDoorbellRecoveryInfo != null ? mDoorbellRecoveryInfo.hashCode() : 0);
        return result;
    }
}
