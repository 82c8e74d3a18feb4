/*
 * Steps through push, notifications, location and done in a fixed order, held as an int counter.
 * Each action sends its save request through the client and moves the counter on without waiting
 * for an answer. showStep alone maps the counter to a view call, and it passes over the
 * notifications step when there is nothing to choose. The counter and data stay in the presenter
 * while the view is recreated, and onStartCalled sets them only the first time.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.presenter;

import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NewUserSetupData;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.client.NewUserSetupClient;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.client.NewUserSetupClientImpl;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.ui.view.NewUserSetupView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;

public class NewUserSetupPresenterImpl extends AlarmPresenterImpl<NewUserSetupView, NewUserSetupClient> implements NewUserSetupPresenter {

    /**
     * The values must stay consecutive and in this order: nextStep only adds one, and any value
     * from STEP_DONE up shows the done step.
     */
    private static final int STEP_PUSH = 0;
    private static final int STEP_NOTIFICATIONS = 1;
    private static final int STEP_LOCATION = 2;
    private static final int STEP_DONE = 3;

    /**
     * Name of the geofence made at the location step.
     */
    private static final String HOME_FENCE_NAME = "Home";

    /** Null until the view first starts; the step survives the view being recreated. */
    private NewUserSetupData mData;
    /**
     * Holds 0, which is STEP_PUSH, until onStartCalled sets it.
     */
    private int mStep;

    public NewUserSetupPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected NewUserSetupClient createClient() {
        return new NewUserSetupClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onStartCalled(NewUserSetupData data, boolean afterMigration) {
        // Only the first call sets data and the starting step. Later calls, such as when the view
        // starts again, keep the step reached and show it again. Null data becomes an empty object
        // with no subscriptions and coordinates 0.
        if (mData == null) {
            mData = data != null ? data : new NewUserSetupData();
            // After a migration push came over already, so the steps begin at notifications.
            mStep = afterMigration ? STEP_NOTIFICATIONS : STEP_PUSH;
        }
        showStep();
    }

    @Override
    public void onTurnOnPushClicked() {
        getClient().doSubscribeToPushNotificationRequest();
        nextStep();
    }

    @Override
    public void onSaveNotificationsClicked(ArrayList<NotificationSubscription> chosen) {
        getClient().doSubscribeToNotificationsRequest(mAlarmApplication.getSelectedCustomerId(), chosen);
        nextStep();
    }

    @Override
    public void onTurnOnLocationClicked(String phoneName) {
        // No attachment check is needed here, because this runs from a click on the view.
        if (getView().isLocationEnabled()) {
            saveLocation(phoneName);
        } else {
            // The step stays; the answer comes back through onLocationSettingResult.
            getView().openLocationSettings();
        }
    }

    @Override
    public void onLocationSettingResult(String phoneName) {
        // The view may be gone while the settings screen is open, so attachment is checked. When
        // it is detached nothing happens and the step stays.
        if (isViewAttached() && getView().isLocationEnabled()) {
            saveLocation(phoneName);
        } else if (isViewAttached()) {
            getView().showLocationOffMessage();
        }
    }

    /** Tracks this phone and puts the home geofence at the account's address with the default radius. */
    private void saveLocation(String phoneName) {
        int customerId = mAlarmApplication.getSelectedCustomerId();
        getClient().doStartTrackingPhoneRequest(customerId, phoneName);
        // Fence id 0, and the default radius is cut to whole feet, for example 500.9 → 500.
        getClient().doAddEditFenceRequest(customerId, 0, HOME_FENCE_NAME, mData.getGeoFenceLatitude(),
                mData.getGeoFenceLongitude(), (int) mData.getDefaultRadius());
        nextStep();
    }

    @Override
    public void onSkipClicked() {
        nextStep();
    }

    @Override
    public void onDoneClicked() {
        // Done leaves the wizard rather than advancing the step.
        getView().finishWizard();
    }

    private void nextStep() {
        mStep++;
        showStep();
    }

    private void showStep() {
        // While detached the step is kept and shown on the next onStartCalled. Every path here
        // relies on onStartCalled having set mData.
        if (!isViewAttached()) {
            return;
        }
        // Nothing to choose from: the notifications step is passed over.
        if (mStep == STEP_NOTIFICATIONS && mData.getNotificationSubscriptions().isEmpty()) {
            // Example: after migration with an empty list the step goes 1 → 2, and the location
            // step is shown.
            mStep++;
        }
        if (mStep == STEP_PUSH) {
            getView().showPushStep();
        } else if (mStep == STEP_NOTIFICATIONS) {
            getView().showNotificationsStep(mData.getNotificationSubscriptions());
        } else if (mStep == STEP_LOCATION) {
            getView().showLocationStep(mData.getStreetAddress());
        } else {
            getView().showDoneStep();
        }
    }
}
