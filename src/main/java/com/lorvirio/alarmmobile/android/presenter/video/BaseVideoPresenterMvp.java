/*
 * Gives the video presenters permission checks against the selected customer's PermissionsManager,
 * which is fetched from the app's customer permission preferences at construction and again on
 * every attachView. The public checks cover live and direct streaming; the protected ones cover
 * camera settings and clip naming, deleting and donating, for subclasses to gate their actions.
 */
package com.lorvirio.alarmmobile.android.presenter.video;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * Base of the video presenters (live, saved clips, SVR): the video permissions of the selected
 * customer.
 */
public abstract class BaseVideoPresenterMvp<V extends AlarmView, C extends AlarmClient> extends AlarmPresenterImpl<V, C> {

    /**
     * The selected customer's permissions, taken again each time a view attaches, since the
     * presenter can outlive a change of customer.
     */
    protected PermissionsManager mPermissionsManager;

    public BaseVideoPresenterMvp(AlarmApplication alarmApplication) {
        super(alarmApplication);
        // Set here too, so the checks work before any view attaches.
        mPermissionsManager = getSelectedPermissionsManager();
    }

    @Override
    public void attachView(V view) {
        // Taken before the super call, so the manager is current by the time the view is attached.
        mPermissionsManager = getSelectedPermissionsManager();
        super.attachView(view);
    }

    /**
     * Viewing and streaming need read rights; the clip actions further down check write rights
     * instead.
     */
    public boolean hasStreamingPermission() {
        return mPermissionsManager.hasReadPermissions(PermissionEnum.VIEW_LIVE_VIDEO);
    }

    public boolean hasDirectStreamingPermissions() {
        return mPermissionsManager.hasReadPermissions(PermissionEnum.SUPPORTS_DIRECT_VIDEO_STREAMING);
    }

    protected boolean hasViewChangeVideoSettingsPermission() {
        return mPermissionsManager.hasReadPermissions(PermissionEnum.VIEW_CHANGE_CAMERA_SETTINGS);
    }

    protected boolean hasNameAndProtectVideoClipsPermission() {
        return mPermissionsManager.hasWritePermissions(PermissionEnum.NAME_AND_PROTECT_VIDEO_CLIPS);
    }

    protected boolean hasDeleteSavedVideoClipsPermission() {
        return mPermissionsManager.hasWritePermissions(PermissionEnum.DELETE_SAVED_VIDEO_CLIPS);
    }

    protected boolean hasDonateSavedClipsPermission() {
        return mPermissionsManager.hasWritePermissions(PermissionEnum.CAN_DONATE_SAVED_CLIPS);
    }

    private PermissionsManager getSelectedPermissionsManager() {
        return mAlarmApplication.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
    }
}
