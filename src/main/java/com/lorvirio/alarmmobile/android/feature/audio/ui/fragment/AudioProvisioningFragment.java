/*
 * Shows each step of finding and setting up audio controllers as the presenter reports it, using
 * one message line, a spinner, a radio group of controller types and three buttons. The presenter
 * is started with the settings-mode flag from the arguments and is told in onStop; taps on search,
 * open-app, continue and the radio group go straight back to it. Each state method goes through
 * show, which hides the radio group and all buttons before it reveals the ones that state needs,
 * so no earlier state's controls linger. The screen can also hand off to the controller's own app
 * or its store page, or to playback.
 */
package com.lorvirio.alarmmobile.android.feature.audio.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioZoneItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.ConnectionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.audio.client.AudioProvisioningClient;
import com.lorvirio.alarmmobile.android.feature.audio.presenter.AudioProvisioningPresenter;
import com.lorvirio.alarmmobile.android.feature.audio.presenter.AudioProvisioningPresenterImpl;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;
import com.lorvirio.alarmmobile.android.permission.AudioPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

import java.util.List;

/**
 * Finds the account's audio controllers and sets new ones up; with zones already set up it goes
 * straight on to playback (or, in settings mode, lists the zones).
 */
public class AudioProvisioningFragment extends AlarmMvpFragment<AudioProvisioningClient, AudioProvisioningView, AudioProvisioningPresenter>
        implements AudioProvisioningView {
    /**
     * Argument key for the settings-mode flag; onStart treats missing arguments as false.
     */
    private static final String SETTINGS_MODE = "SETTINGS_MODE";

    private View mProgressBar;
    private TextView mMessage;
    private RadioGroup mControllerTypes;
    private View mSearchButton;
    private View mOpenAppButton;
    private View mContinueButton;

    /**
     * The flag travels in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static AudioProvisioningFragment newInstance(boolean isSettingsMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SETTINGS_MODE, isSettingsMode);
        AudioProvisioningFragment fragment = new AudioProvisioningFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.audio_provisioning_fragment, container, false);
        mProgressBar = view.findViewById(R.id.audio_provisioning_progress);
        mMessage = (TextView) view.findViewById(R.id.audio_provisioning_message);
        mControllerTypes = (RadioGroup) view.findViewById(R.id.audio_provisioning_controller_types);
        mSearchButton = view.findViewById(R.id.audio_provisioning_search);
        mOpenAppButton = view.findViewById(R.id.audio_provisioning_open_app);
        mContinueButton = view.findViewById(R.id.audio_provisioning_continue);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button serves both the first search and every retry; each state that offers
                // a search shows this same view.
                getPresenter().tryAgainButtonClicked();
            }
        });
        mOpenAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().openAppButtonClicked();
            }
        });
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().continueButtonClicked();
            }
        });
        mControllerTypes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked row's id back into its position, which matches the order of
                // the list given to showStartProvisioningView. Calling check from code fires this
                // too.
                getPresenter().onControllerTypeSelected(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without arguments, or without the key, the flag is false.
        getPresenter().onStartCalled(getArguments() != null && getArguments().getBoolean(SETTINGS_MODE));
    }

    @Override
    public void onStop() {
        // The presenter is told before super.onStop, while the fragment is still started.
        getPresenter().onStopCalled();
        super.onStop();
    }

    @Override
    public void doRefresh() {
        getPresenter().doRefreshCalled();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public AudioProvisioningPresenter createPresenter() {
        return new AudioProvisioningPresenterImpl(getAlarmApplication());
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new AudioPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_audio;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    /** Shows the message and only the given buttons. */
    private void show(String message, View... buttons) {
        mMessage.setText(message);
        mControllerTypes.setVisibility(View.GONE);
        mSearchButton.setVisibility(View.GONE);
        mOpenAppButton.setVisibility(View.GONE);
        mContinueButton.setVisibility(View.GONE);
        for (View button : buttons) {
            button.setVisibility(View.VISIBLE);
        }
    }

    private String typeName(ConnectionTypeEnum type) {
        // Every type other than the first constant gets the second label.
        return getString(type == ConnectionTypeEnum.LEGRAND ? R.string.audio_type_legrand : R.string.audio_type_sonos);
    }

    @Override
    public void showMainProgressBar() {
        // The main spinner also blanks the message and hides every control. The refresh spinner
        // below only shows the spinner over the current state.
        mProgressBar.setVisibility(View.VISIBLE);
        show("");
    }

    @Override
    public void showRefreshProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showStartProvisioningView(List<ConnectionTypeEnum> controllerTypes, int selectedPosition) {
        // show runs first because it hides the radio group, which is made visible at the end.
        show(getString(R.string.audio_start_provisioning), mSearchButton);
        // Rows are rebuilt on each call, and each gets a generated id that is unique in the app,
        // so check and findViewById can find it.
        mControllerTypes.removeAllViews();
        for (ConnectionTypeEnum type : controllerTypes) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(typeName(type));
            mControllerTypes.addView(button);
        }
        // A position at or past the row count leaves nothing checked; for example, two types with
        // position 2 check no row. A valid position goes back to the presenter through the
        // listener.
        if (selectedPosition < mControllerTypes.getChildCount()) {
            mControllerTypes.check(mControllerTypes.getChildAt(selectedPosition).getId());
        }
        mControllerTypes.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFindingDevicesView() {
        // Spinner and message with no buttons: nothing to do but wait.
        mProgressBar.setVisibility(View.VISIBLE);
        show(getString(R.string.audio_finding_devices));
    }

    @Override
    public void showNoDevicesFoundView(ConnectionTypeEnum controllerType) {
        mProgressBar.setVisibility(View.GONE);
        show(getString(R.string.audio_no_devices_found, typeName(controllerType)), mSearchButton);
    }

    @Override
    public void showNoAvailableDevicesFoundView(String dealerName, String controllerName) {
        mProgressBar.setVisibility(View.GONE);
        show(getString(R.string.audio_no_available_devices, dealerName), mSearchButton);
    }

    @Override
    public void showNoAudioZonesConfiguredView(ConnectionTypeEnum controllerType) {
        mProgressBar.setVisibility(View.GONE);
        // Offers both opening the controller's app and searching again.
        show(getString(R.string.audio_no_zones_configured, typeName(controllerType)), mOpenAppButton, mSearchButton);
    }

    @Override
    public void showAudioZonesFoundView() {
        mProgressBar.setVisibility(View.GONE);
        show(getString(R.string.audio_zones_found), mContinueButton);
    }

    @Override
    public void showAudioZonesTroubleshootingView(List<AudioZoneItem> zones) {
        mProgressBar.setVisibility(View.GONE);
        // The heading is followed by one line per zone, with a malfunction label after each zone
        // that reports one; for example, a zone named Kitchen in malfunction reads "Kitchen - "
        // plus that label.
        StringBuilder text = new StringBuilder(getString(R.string.audio_zones_troubleshooting));
        for (AudioZoneItem zone : zones) {
            text.append('\n').append(zone.getName());
            if (zone.isInMalfunction()) {
                text.append(" - ").append(getString(R.string.audio_zone_malfunction));
            }
        }
        show(text.toString(), mSearchButton);
    }

    @Override
    public void launchSecondaryApp(ConnectionTypeEnum controllerType) {
        String appPackage = controllerType == ConnectionTypeEnum.LEGRAND ? "com.legrand.nuvohome" : "com.sonos.acr2";
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(appPackage);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        }
        startActivity(intent);
    }

    @Override
    public void launchAudioPlaybackFragment() {
        // The playback fragment creates its own presenter, so nothing is handed over from here.
        startNewFragment(new AudioPlaybackFragment(), false);
    }
}
