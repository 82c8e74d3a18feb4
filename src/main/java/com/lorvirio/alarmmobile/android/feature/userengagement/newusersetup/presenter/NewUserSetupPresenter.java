package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.presenter;

import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NewUserSetupData;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.client.NewUserSetupClient;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.ui.view.NewUserSetupView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

import java.util.ArrayList;

/**
 * Walks the new user setup steps and saves each choice as it is made.
 */
public interface NewUserSetupPresenter extends AlarmPresenter<NewUserSetupView, NewUserSetupClient> {

    /** Shows the current step; after a migration the push step is left out (push came over). */
    void onStartCalled(NewUserSetupData data, boolean afterMigration);

    void onTurnOnPushClicked();

    void onSaveNotificationsClicked(ArrayList<NotificationSubscription> chosen);

    void onTurnOnLocationClicked(String phoneName);

    /**
     * Called when the location settings screen closes, whatever its result code; the location
     * state is checked again.
     */
    void onLocationSettingResult(String phoneName);

    /**
     * Moves to the next step without saving anything for the current one.
     */
    void onSkipClicked();

    void onDoneClicked();
}
