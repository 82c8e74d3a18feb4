/*
 * Forwards each tap on the switch, button and issues row, and each dialog result, to a
 * LocationPresenter as one named call. It also carries out that presenter's commands: setting the
 * switch without echo, enabling and hiding controls, showing three confirm dialogs and result
 * toasts. The three dialogs are told apart by request codes. The allow path may pass through the
 * system permission prompt, and only the prompt's answer is handed on. onResume and doRefresh both
 * hand control to the presenter, which drives the screen state from there.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.geoservices.client.LocationClient;
import com.lorvirio.alarmmobile.android.feature.geoservices.permission.MobileLocationPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.geoservices.presenter.LocationPresenter;
import com.lorvirio.alarmmobile.android.feature.geoservices.presenter.LocationPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.geoservices.util.AndroidServiceManager;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The geo-services screen of the settings: the switch that tracks this phone for the selected
 * customer, the button that stops tracking it for every customer, and a row naming the phone
 * settings that make tracking unreliable. The geofence password of this phone is kept in the
 * session; starting and stopping the location service goes to the application.
 */
public class LocationFragment extends AlarmMvpFragment<LocationClient, LocationView, LocationPresenter> implements LocationView
{
    /**
     * Each dialog id is given to its builder and matched in onDialogFinished.
     * REQUEST_LOCATION_PERMISSION marks the system permission request, so all four values must
     * differ.
     */
    private static final int DIALOG_ENABLE = 1;
    private static final int DIALOG_DISABLE = 2;
    private static final int DIALOG_PERMISSION = 3;
    private static final int REQUEST_LOCATION_PERMISSION = 4;

    private Switch mGeoServicesSwitch;
    private Button mDisableTrackingButton;
    private TextView mIssuesRow;

    /**
     * Only one listener instance is kept, so toggleGeoServicesSwitch can detach it and attach the
     * same one again.
     */
    private final CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Each change of the switch becomes exactly one presenter call, checked or unchecked.
            if (isChecked)
            {
                getPresenter().geoServicesToggleButtonChecked();
            }
            else
            {
                getPresenter().geoServicesToggleButtonUnchecked();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The views are found in the inflated layout and wired here. The presenter is only called
        // later, on clicks.
        View view = inflater.inflate(R.layout.location_fragment, container, false);
        mGeoServicesSwitch = (Switch) view.findViewById(R.id.geo_services_switch);
        mGeoServicesSwitch.setOnCheckedChangeListener(mSwitchListener);
        mDisableTrackingButton = (Button) view.findViewById(R.id.geo_services_disable_tracking_button);
        mDisableTrackingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getPresenter().disableTrackingForDeviceButtonClicked();
            }
        });
        mIssuesRow = (TextView) view.findViewById(R.id.geo_services_issues_row);
        mIssuesRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getPresenter().issuesRowClicked();
            }
        });
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The presenter is told every time the screen comes to the front, so it can bring the
        // controls up to date.
        getPresenter().onResumeCalled();
    }

    @Override
    public LocationPresenter createPresenter()
    {
        // Each call builds a new presenter around the application object.
        return new LocationPresenterImpl(getAlarmApplication());
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        // The permissions checker for location is handed to the base fragment.
        return new MobileLocationPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.settings_geo_services;
    }

    @Override
    public void doRefresh()
    {
        getPresenter().doRefreshCalled();
    }

    @Override
    public void toggleGeoServicesSwitch(boolean enabled)
    {
        // Set without the listener, so only the user's own change reaches the presenter.
        mGeoServicesSwitch.setOnCheckedChangeListener(null);
        // setChecked notifies a listener only when the state actually changes. Detaching around it
        // keeps this programmatic change from reaching the presenter as a user toggle.
        mGeoServicesSwitch.setChecked(enabled);
        mGeoServicesSwitch.setOnCheckedChangeListener(mSwitchListener);
    }

    @Override
    public void enableGeoServicesButtons()
    {
        // The switch and the disable button are always enabled or disabled together.
        mGeoServicesSwitch.setEnabled(true);
        mDisableTrackingButton.setEnabled(true);
    }

    @Override
    public void disableGeoServicesButtons()
    {
        mGeoServicesSwitch.setEnabled(false);
        mDisableTrackingButton.setEnabled(false);
    }

    @Override
    public void showDisableTrackingButton()
    {
        mDisableTrackingButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDisableTrackingButton()
    {
        // GONE takes the button out of the layout instead of leaving an empty space.
        mDisableTrackingButton.setVisibility(View.GONE);
    }

    @Override
    public void showLocationIssuesRow(boolean visible)
    {
        mIssuesRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEnableGeoServicesDialog()
    {
        // The builder gets this fragment and the dialog id, so the button pressed comes back to
        // onDialogFinished under that id.
        showFragmentDialog(new AlarmDialogFragmentNew.Builder(this, DIALOG_ENABLE)
                .message(R.string.geo_services_enable_dialog)
                .positiveButton(R.string.geo_services_turn_on)
                .negativeButton(R.string.generic_dialog_cancel_button_negative)
                .build());
    }

    @Override
    public void showDisableGeoServicesDialog()
    {
        showFragmentDialog(new AlarmDialogFragmentNew.Builder(this, DIALOG_DISABLE)
                .message(R.string.geo_services_disable_dialog)
                .positiveButton(R.string.geo_services_stop)
                .negativeButton(R.string.generic_dialog_cancel_button_negative)
                .build());
    }

    @Override
    public void showLocationPermissionRequestDialog()
    {
        showFragmentDialog(new AlarmDialogFragmentNew.Builder(this, DIALOG_PERMISSION)
                .message(R.string.geo_services_permission_dialog)
                .positiveButton(R.string.geo_services_allow)
                .negativeButton(R.string.geo_services_deny)
                .build());
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_POSITIVE counts as confirming; any other result code is handled as cancel or
        // deny.
        boolean confirmed = resultCode == AlarmDialogFragmentNew.RESULT_POSITIVE;
        switch (requestCode)
        {
            case DIALOG_ENABLE:
                if (confirmed)
                {
                    getPresenter().enableGeoServicesDialogConfirmClicked();
                }
                else
                {
                    getPresenter().enableGeoServicesDialogCancelClicked();
                }
                break;
            case DIALOG_DISABLE:
                if (confirmed)
                {
                    getPresenter().disableGeoServicesDialogConfirmClicked();
                }
                else
                {
                    getPresenter().disableGeoServicesDialogCancelClicked();
                }
                break;
            case DIALOG_PERMISSION:
                // There are three outcomes: deny goes straight to the presenter; allow with
                // ACCESS_FINE_LOCATION already granted reports allow at once; allow without it
                // opens the system prompt, whose answer arrives in onRequestPermissionsResult.
                if (!confirmed)
                {
                    getPresenter().locationPermissionDialogDenyClicked();
                }
                else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    getPresenter().locationPermissionDialogAllowClicked();
                }
                else
                {
                    // The phone asks the user for its location permission; the answer decides.
                    requestPermissions(REQUEST_LOCATION_PERMISSION, new String[] {Manifest.permission.ACCESS_FINE_LOCATION});
                }
                break;
            default:
                // Any other code is passed to the base fragment.
                super.onDialogFinished(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results for other request codes are ignored here.
        if (requestCode == REQUEST_LOCATION_PERMISSION)
        {
            // An empty grantResults array counts as deny, the same as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                getPresenter().locationPermissionDialogAllowClicked();
            }
            else
            {
                getPresenter().locationPermissionDialogDenyClicked();
            }
        }
    }

    @Override
    public void startManageFencesFragment()
    {
        // This build has no fence editor screen; fences are set up on the web site.
    }

    @Override
    public void startLocationIssuesFragment()
    {
        // This build has no screen explaining the issues; the row's text names them.
    }

    @Override
    public void showStartTrackingSuccessToast()
    {
        // Each toast maps one presenter outcome to its own string resource.
        showToastFromBackground(R.string.geo_services_start_success);
    }

    @Override
    public void showPauseTrackingSuccessToast()
    {
        showToastFromBackground(R.string.geo_services_pause_success);
    }

    @Override
    public void showUnpauseTrackingSuccessToast()
    {
        showToastFromBackground(R.string.geo_services_unpause_success);
    }

    @Override
    public void showPauseTrackingAuthenticationFailureToast()
    {
        // Pause and unpause report authentication and HTTP failures with separate messages, four
        // toasts in all.
        showToastFromBackground(R.string.geo_services_pause_auth_failure);
    }

    @Override
    public void showUnpauseTrackingAuthenticationFailureToast()
    {
        showToastFromBackground(R.string.geo_services_unpause_auth_failure);
    }

    @Override
    public void showPauseTrackingHttpFailureToast()
    {
        showToastFromBackground(R.string.geo_services_pause_http_failure);
    }

    @Override
    public void showUnpauseTrackingHttpFailureToast()
    {
        showToastFromBackground(R.string.geo_services_unpause_http_failure);
    }

    @Override
    public void startLocationService()
    {
        // The service is started through the application instance and not through this fragment.
        AlarmMobile.getApplicationInstance().startLocationService();
    }

    @Override
    public void stopLocationService()
    {
        AlarmMobile.getApplicationInstance().stopLocationService();
    }

    @Override
    public String getGeoFencePassword()
    {
        // The password is read from the session on each call and is not cached in the fragment.
        return AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getGeoFencePassword();
    }

    @Override
    public void saveGeoFencePassword(String geoFencePassword)
    {
        // Saving a password also marks geofencing as enabled, so the two always change together
        // here.
        AlarmMobile.getApplicationInstance().getSessionInfoAdapter().setGeoFencePassword(geoFencePassword);
        AlarmMobile.getApplicationInstance().getSessionInfoAdapter().setGeoFenceIsEnabled(true);
    }

    @Override
    public AndroidServiceManager getAndroidServiceManager()
    {
        // A new manager is built on each call. It keeps only the application context, so it does
        // not hold on to this fragment's activity.
        return new AndroidServiceManager(getContext());
    }
}
