/*
 * Presenter contract for the settings migration screen. The view reports either a move of push and
 * geofencing settings from an old device or a skip, and the presenter works through a
 * NewUserSetupClient.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.migration.presenter;

import com.lorvirio.alarmmobile.android.feature.userengagement.migration.businessobject.PushGeoDevice;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.ui.fragment.AppSettingMigrationView;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.client.NewUserSetupClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface AppSettingMigrationPresenter extends AlarmPresenter<AppSettingMigrationView, NewUserSetupClient> {

    /**
     * push and geo pick which settings move; removeOldDevices and deviceName travel with the same
     * request.
     */
    void onMoveSettingsClicked(PushGeoDevice oldDevice, boolean push, boolean geo, boolean removeOldDevices, String deviceName);

    void onSkipClicked();
}
