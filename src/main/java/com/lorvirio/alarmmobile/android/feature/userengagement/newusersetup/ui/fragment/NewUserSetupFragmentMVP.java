/*
 * Uses one screen for every setup step: title, message, a choices list, a primary button and a
 * skip button, all filled in by the presenter through the show methods. The arguments carry the
 * setup data and the after-migration flag, and each onStart hands them to the presenter. The skip
 * listener is set once, but the primary listener is replaced on every step. The location step
 * checks the phone's providers, opens system settings through the activity, and gets the result
 * back through notifyLocationSettingResult.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.userengagement.UserEngagementWizardActivity;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NewUserSetupData;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.client.NewUserSetupClient;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.presenter.NewUserSetupPresenter;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.presenter.NewUserSetupPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.ui.view.NewUserSetupView;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The new user setup steps, one at a time, each with a button that saves the choice and one that
 * skips it.
 */
public class NewUserSetupFragmentMVP extends AlarmMvpFragment<NewUserSetupClient, NewUserSetupView, NewUserSetupPresenter>
        implements NewUserSetupView {

    /**
     * Argument keys, written by newInstance and read in onStart.
     */
    private static final String NEW_USER_SETUP_DATA = "NEW_USER_SETUP_DATA";
    private static final String AFTER_MIGRATION = "AFTER_MIGRATION";
    /**
     * Request code for the location settings screen; the activity sends back the result that
     * carries this code.
     */
    private static final int LOCATION_SETTINGS_REQUEST = 20;

    private TextView mTitle;
    private TextView mMessage;
    private LinearLayout mChoices;
    private Button mPrimaryButton;
    private Button mSkipButton;
    /**
     * The list shown now. Its indexes match the check boxes in mChoices, which is how save finds
     * the chosen entries.
     */
    private List<NotificationSubscription> mSubscriptions = new ArrayList<>();

    public static NewUserSetupFragmentMVP newInstance(NewUserSetupData newUserSetupData, boolean afterMigration) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(NEW_USER_SETUP_DATA, newUserSetupData);
        bundle.putBoolean(AFTER_MIGRATION, afterMigration);
        NewUserSetupFragmentMVP fragment = new NewUserSetupFragmentMVP();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.new_user_setup_fragment, container, false);
        mTitle = (TextView) view.findViewById(R.id.new_user_setup_title);
        mMessage = (TextView) view.findViewById(R.id.new_user_setup_message);
        mChoices = (LinearLayout) view.findViewById(R.id.new_user_setup_choices);
        mPrimaryButton = (Button) view.findViewById(R.id.new_user_setup_primary);
        mSkipButton = (Button) view.findViewById(R.id.new_user_setup_skip);
        // Skip means the same thing on every step, so the listener is set once; the done step only
        // hides the button.
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onSkipClicked();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((UserEngagementWizardActivity) getActivity()).setToolbarInfo(getString(R.string.new_user_setup_toolbar_title), false);
        // Runs on every start, including after the settings screen returns. The presenter uses the
        // arguments only the first time and otherwise shows the step it has reached.
        getPresenter().onStartCalled((NewUserSetupData) getArguments().getParcelable(NEW_USER_SETUP_DATA),
                getArguments().getBoolean(AFTER_MIGRATION));
    }

    @Override
    public NewUserSetupPresenter createPresenter() {
        return new NewUserSetupPresenterImpl(getAlarmApplication());
    }

    /** Shows the step's texts and its save button; the choices list is emptied. */
    private void show(int title, String message, int primaryLabel, View.OnClickListener onPrimary, boolean canSkip) {
        mTitle.setText(title);
        mMessage.setText(message);
        mChoices.removeAllViews();
        mPrimaryButton.setText(primaryLabel);
        mPrimaryButton.setOnClickListener(onPrimary);
        mSkipButton.setVisibility(canSkip ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPushStep() {
        show(R.string.new_user_setup_push_title, getString(R.string.new_user_setup_push_message),
                R.string.new_user_setup_turn_on, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().onTurnOnPushClicked();
                    }
                }, true);
    }

    @Override
    public void showNotificationsStep(List<NotificationSubscription> subscriptions) {
        show(R.string.new_user_setup_notifications_title, getString(R.string.new_user_setup_notifications_message),
                R.string.new_user_setup_save, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Assumes mChoices holds one CheckBox for each entry of mSubscriptions, in
                        // the same order, as built below. Example: three entries with the second
                        // unticked → chosen holds the first and third.
                        ArrayList<NotificationSubscription> chosen = new ArrayList<>();
                        for (int i = 0; i < mChoices.getChildCount(); i++) {
                            if (((CheckBox) mChoices.getChildAt(i)).isChecked()) {
                                chosen.add(mSubscriptions.get(i));
                            }
                        }
                        getPresenter().onSaveNotificationsClicked(chosen);
                    }
                }, true);
        // Set before any click can happen; the click reads this list, which is the presenter's own
        // list.
        mSubscriptions = subscriptions;
        for (NotificationSubscription subscription : subscriptions) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(subscription.getName());
            // All start ticked, so saving without changes subscribes to every entry.
            checkBox.setChecked(true);
            mChoices.addView(checkBox);
        }
    }

    @Override
    public void showLocationStep(String streetAddress) {
        // The street address is formatted into the message string.
        show(R.string.new_user_setup_location_title, getString(R.string.new_user_setup_location_message, streetAddress),
                R.string.new_user_setup_turn_on, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Build.MODEL is the phone name for tracking.
                        getPresenter().onTurnOnLocationClicked(Build.MODEL);
                    }
                }, true);
    }

    @Override
    public void showDoneStep() {
        // The done step hides skip, so the only way on is the dashboard button.
        show(R.string.new_user_setup_done_title, getString(R.string.new_user_setup_done_message),
                R.string.new_user_setup_go_to_dashboard, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().onDoneClicked();
                    }
                }, false);
    }

    @Override
    public boolean isLocationEnabled() {
        // Location counts as on when either the GPS provider or the network provider is enabled.
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @Override
    public void openLocationSettings() {
        // Started from the activity, which hands the result of request 20 back to this view.
        getActivity().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS_REQUEST);
    }

    @Override
    public void showLocationOffMessage() {
        // Only the message changes; the title and turn-on button stay, so the user can try again.
        mMessage.setText(R.string.new_user_setup_location_off);
    }

    @Override
    public void notifyLocationSettingResult(int resultCode) {
        // The settings screen answers RESULT_CANCELED even when location was switched on, so the
        // presenter looks at the location state itself.
        getPresenter().onLocationSettingResult(Build.MODEL);
    }

    @Override
    public void finishWizard() {
        ((UserEngagementWizardActivity) getActivity()).onFinish();
    }
}
