package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.ui.view;

import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.presenter.NewUserSetupPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.List;

/**
 * The new user setup screen: one step at a time (push notifications, notification subscriptions,
 * location and the home geofence, done).
 */
public interface NewUserSetupView extends AlarmView<NewUserSetupPresenter> {

    void showPushStep();

    /**
     * Shows one ticked checkbox per subscription, in list order.
     */
    void showNotificationsStep(List<NotificationSubscription> subscriptions);

    void showLocationStep(String streetAddress);

    void showDoneStep();

    /**
     * True when either the GPS or the network provider is on.
     */
    boolean isLocationEnabled();

    /** Opens the phone's location settings; the answer comes back to notifyLocationSettingResult. */
    void openLocationSettings();

    /**
     * Shown when the settings screen closes with location still off; the step stays.
     */
    void showLocationOffMessage();

    /** The result code of the location settings opened with request code 20. */
    void notifyLocationSettingResult(int resultCode);

    void finishWizard();
}
