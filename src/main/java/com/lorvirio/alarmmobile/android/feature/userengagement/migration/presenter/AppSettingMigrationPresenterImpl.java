/*
 * Handles the migration screen's two choices. Moving settings sends one migration request through
 * the NewUserSetupClient that createClient builds with the application's request processor. Both
 * choices then tell the view to show new user setup: a skip passes false, and a move passes
 * whether push settings were moved.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.migration.presenter;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.businessobject.PushGeoDevice;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.ui.fragment.AppSettingMigrationView;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.client.NewUserSetupClient;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.client.NewUserSetupClientImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class AppSettingMigrationPresenterImpl extends AlarmPresenterImpl<AppSettingMigrationView, NewUserSetupClient> implements AppSettingMigrationPresenter {

    public AppSettingMigrationPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected NewUserSetupClient createClient() {
        // The client gets the application, its request processor and this presenter.
        return new NewUserSetupClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onMoveSettingsClicked(PushGeoDevice oldDevice, boolean push, boolean geo, boolean removeOldDevices, String deviceName) {
        // The request carries the selected customer, the old device's id and this app's Firebase
        // token. oldDevice is used without a null check.
        getClient().sendMigrationSettingsRequest(mAlarmApplication.getSelectedCustomerId(), push, geo, deviceName,
                oldDevice.getDeviceId(), removeOldDevices, AlarmMobile.getApplicationInstance().getFirebaseToken());
        // The view moves on right after the request is handed to the client, with the push choice
        // passed along.
        getView().showNewUserSetup(push);
    }

    @Override
    public void onSkipClicked() {
        // A skip sends no request and opens setup as if no push settings were moved.
        getView().showNewUserSetup(false);
    }
}
