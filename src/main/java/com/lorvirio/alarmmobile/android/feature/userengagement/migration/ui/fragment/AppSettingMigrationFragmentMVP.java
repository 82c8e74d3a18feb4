/*
 * Shows the old app's devices, passed in as fragment arguments, as radio buttons and lets the user
 * either move push and location settings from the chosen device or skip. The move button gives the
 * presenter the selected PushGeoDevice, the three check box states and this phone's model name.
 * The skip button only tells the presenter. The presenter answers through showNewUserSetup, which
 * swaps in the new user setup fragment built from the NewUserSetupData carried in the same
 * arguments. Buttons are added in list order, so a button's index in the group is its device's
 * index in the argument list.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.migration.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.userengagement.UserEngagementWizardActivity;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.businessobject.PushGeoDevice;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.presenter.AppSettingMigrationPresenter;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.presenter.AppSettingMigrationPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NewUserSetupData;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.client.NewUserSetupClient;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.ui.fragment.NewUserSetupFragmentMVP;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;

import java.util.ArrayList;

/**
 * Lists the old app's phones; the chosen one's push and location settings are moved to this phone,
 * then the new user setup goes on.
 */
public class AppSettingMigrationFragmentMVP extends AlarmMvpFragment<NewUserSetupClient, AppSettingMigrationView, AppSettingMigrationPresenter>
        implements AppSettingMigrationView {

    /**
     * Argument key for the old devices; newInstance writes it and onCreateView reads it back.
     */
    private static final String DEVICES = "DEVICES";
    /**
     * Argument key for the setup data, which this screen does not use itself and only passes on in
     * showNewUserSetup.
     */
    private static final String NEW_USER_SETUP_DATA = "NEW_USER_SETUP_DATA";

    /**
     * Both values go into the arguments bundle, so they are still there when the system recreates
     * the fragment. A null device list leaves the radio group empty.
     */
    public static AppSettingMigrationFragmentMVP newInstance(ArrayList<PushGeoDevice> devices, NewUserSetupData newUserSetupData) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DEVICES, devices);
        bundle.putParcelable(NEW_USER_SETUP_DATA, newUserSetupData);
        AppSettingMigrationFragmentMVP fragment = new AppSettingMigrationFragmentMVP();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.app_setting_migration_fragment, container, false);
        final RadioGroup devices = (RadioGroup) view.findViewById(R.id.migration_devices);
        final CheckBox push = (CheckBox) view.findViewById(R.id.migration_push);
        final CheckBox geo = (CheckBox) view.findViewById(R.id.migration_geo);
        final CheckBox removeOld = (CheckBox) view.findViewById(R.id.migration_remove_old_devices);
        // When this is null no buttons are added, nothing is checked, and the move button does
        // nothing.
        final ArrayList<PushGeoDevice> oldDevices = getArguments().getParcelableArrayList(DEVICES);
        if (oldDevices != null) {
            for (PushGeoDevice device : oldDevices) {
                // No id is set here; the RadioGroup gives each added child one, and the check call
                // and getCheckedRadioButtonId rely on it.
                RadioButton button = new RadioButton(getContext());
                button.setText(device.getDeviceName());
                devices.addView(button);
            }
        }
        // Preselects the first device so that move works without a tap; with no devices nothing is
        // checked.
        if (devices.getChildCount() > 0) {
            devices.check(devices.getChildAt(0).getId());
        }
        view.findViewById(R.id.migration_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the checked id back to a position. With nothing checked the id is -1,
                // findViewById gives null and indexOfChild gives -1, which the next test rejects.
                // Example: third button checked → index 2 → oldDevices.get(2).
                int selected = devices.indexOfChild(devices.findViewById(devices.getCheckedRadioButtonId()));
                if (selected >= 0) {
                    // Build.MODEL becomes the device name for this phone.
                    getPresenter().onMoveSettingsClicked(oldDevices.get(selected), push.isChecked(), geo.isChecked(),
                            removeOld.isChecked(), Build.MODEL);
                }
            }
        });
        view.findViewById(R.id.migration_skip).setOnClickListener(new View.OnClickListener() {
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
        ((UserEngagementWizardActivity) getActivity()).setToolbarInfo(getString(R.string.migration_toolbar_title), false);
    }

    /**
     * Called by the MVP base class; the presenter gets the application object.
     */
    @Override
    public AppSettingMigrationPresenter createPresenter() {
        return new AppSettingMigrationPresenterImpl(getAlarmApplication());
    }

    @Override
    public void showNewUserSetup(boolean settingsMoved) {
        // The data comes straight from the arguments and may be null. The flag comes from the
        // presenter and tells the next screen whether the settings were moved.
        NewUserSetupData data = getArguments().getParcelable(NEW_USER_SETUP_DATA);
        ((UserEngagementWizardActivity) getActivity()).attachFragment(NewUserSetupFragmentMVP.newInstance(data, settingsMoved));
    }
}
