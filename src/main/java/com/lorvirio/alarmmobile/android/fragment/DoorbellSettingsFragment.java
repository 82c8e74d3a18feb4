/*
 * Shows and edits the settings of one doorbell camera by passing every user change to a
 * DoorbellSettingsPresenter and letting that presenter decide what the screen shows. newInstance
 * stores the device id and MAC address as arguments, and onStart hands them to the presenter. The
 * view starts with every row of the settings list hidden, and the presenter's calls to the init
 * methods fill rows and make them visible again. Three panels share the screen: the settings list,
 * the LED colour panel and the recording schedules panel. The show methods keep exactly one of
 * them visible, and both Save and back go to the presenter.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.presenter.doorbell.DoorbellSettingsClient;
import com.lorvirio.alarmmobile.android.presenter.doorbell.DoorbellSettingsPresenter;
import com.lorvirio.alarmmobile.android.presenter.doorbell.DoorbellSettingsPresenterImpl;
import com.lorvirio.alarmmobile.android.util.RecordingScheduleHelper;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListItem;

import java.util.ArrayList;

/**
 * The settings of one doorbell camera: its name, chimes, motion sensitivity and LED, with links to
 * its notifications, its recording schedules and the doorbell installation. Save (in the menu)
 * closes an open panel, or saves the settings and closes the screen.
 */
public class DoorbellSettingsFragment
        extends AlarmMvpFragment<DoorbellSettingsClient, DoorbellSettingsView, DoorbellSettingsPresenter>
        implements DoorbellSettingsView {

    /**
     * Bundle keys that newInstance writes and onStart reads back, so the two must stay in step.
     */
    private static final String EXTRA_DEVICE_ID = "DEVICE_ID";
    private static final String EXTRA_MAC_ADDRESS = "MAC_ADDRESS";

    /**
     * Holds the rows that removeAllViews hides; it is cast to ViewGroup there, so the layout must
     * give a ViewGroup for this id.
     */
    private View mSettingsList;
    private View mColorLayout;
    /**
     * The recording schedules panel, emptied by initRecordingSchedulesView before its rows are
     * rebuilt.
     */
    private ViewGroup mRecordingSchedulesLayout;
    private EditText mNameText;
    private SeekBar mMotionSeekBar;
    private Switch mIndoorChimeSwitch;
    private Switch mDeviceChimeSwitch;
    private SeekBar mOutdoorChimeSeekBar;
    private Switch mLedOnSwitch;
    private TextView mLedColorText;
    private SeekBar mLedIntensitySeekBar;

    // The motion threshold levels the doorbell offers; the seek bar picks one by its position.
    private ArrayList<Integer> mMotionLevels = new ArrayList<>();

    /**
     * onStart reads both values from the Bundle set here, so the fragment needs to be created
     * through this method.
     */
    public static DoorbellSettingsFragment newInstance(int deviceId, String macAddress) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_DEVICE_ID, deviceId);
        args.putString(EXTRA_MAC_ADDRESS, macAddress);
        DoorbellSettingsFragment fragment = new DoorbellSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DoorbellSettingsPresenter createPresenter() {
        return new DoorbellSettingsPresenterImpl(getAlarmApplication());
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.doorbell_settings;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.doorbell_settings_fragment, container, false);
        mSettingsList = view.findViewById(R.id.doorbell_settings_list);
        mColorLayout = view.findViewById(R.id.doorbell_settings_color_layout);
        mRecordingSchedulesLayout = (ViewGroup) view.findViewById(R.id.recording_schedules_layout);
        mNameText = (EditText) view.findViewById(R.id.doorbell_settings_name);
        mMotionSeekBar = (SeekBar) view.findViewById(R.id.doorbell_settings_motion_seek_bar);
        mIndoorChimeSwitch = (Switch) view.findViewById(R.id.doorbell_settings_indoor_chime);
        mDeviceChimeSwitch = (Switch) view.findViewById(R.id.doorbell_settings_device_chime);
        mOutdoorChimeSeekBar = (SeekBar) view.findViewById(R.id.doorbell_settings_outdoor_chime_seek_bar);
        mLedOnSwitch = (Switch) view.findViewById(R.id.doorbell_settings_led_on);
        mLedColorText = (TextView) view.findViewById(R.id.doorbell_settings_led_color);
        mLedIntensitySeekBar = (SeekBar) view.findViewById(R.id.doorbell_settings_led_intensity);

        // The presenter receives the whole name after every edit, not only when editing ends.
        mNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isShown is false while the field or any parent is hidden, so text set while the
                // rows are hidden is not passed to the presenter as a user change.
                if (mNameText.isShown()) {
                    getPresenter().setDeviceName(s.toString());
                }
            }
        });
        view.findViewById(R.id.doorbell_settings_notifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().notificationLayoutClicked();
            }
        });
        view.findViewById(R.id.doorbell_settings_recording_schedules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().recordingSchedulesLayoutClicked();
            }
        });
        view.findViewById(R.id.doorbell_settings_led).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().ledLayoutClicked();
            }
        });
        view.findViewById(R.id.doorbell_settings_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().installLayoutClicked();
            }
        });
        // Every seek bar uses LevelListener, so only user drags reach the presenter and the
        // setProgress calls in the init methods do not.
        mMotionSeekBar.setOnSeekBarChangeListener(new LevelListener() {
            @Override
            void levelChanged(int progress) {
                // The position is an index into mMotionLevels, not a level: with levels [10, 20,
                // 30], position 2 sends 30.
                getPresenter().setMotionThresholdLevel(mMotionLevels.get(progress));
            }
        });
        mOutdoorChimeSeekBar.setOnSeekBarChangeListener(new LevelListener() {
            @Override
            void levelChanged(int progress) {
                // The outdoor chime and LED intensity bars send their position unchanged, from 0
                // up to the max their init method set.
                getPresenter().setOutdoorChimeLevel(progress);
            }
        });
        mLedIntensitySeekBar.setOnSeekBarChangeListener(new LevelListener() {
            @Override
            void levelChanged(int progress) {
                getPresenter().setCurrentLedIntensity(progress);
            }
        });
        // Unlike the seek bars, switch listeners also fire on setChecked when the state changes,
        // so initDoorbellChime and initColorLayout pass loaded values that differ from the
        // switch's current state on to the presenter.
        mIndoorChimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().setChime(0, isChecked);
            }
        });
        mDeviceChimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().setChime(2, isChecked);
            }
        });
        mLedOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter().setLedOn(isChecked);
            }
        });
        // Each colour button sends a fixed RGB value with no alpha byte.
        initColorButton(view, R.id.doorbell_settings_color_red, 0xFF0000);
        initColorButton(view, R.id.doorbell_settings_color_green, 0x00FF00);
        initColorButton(view, R.id.doorbell_settings_color_blue, 0x0000FF);

        // Nothing is shown until the settings have loaded.
        removeAllViews();
        return view;
    }

    /**
     * The click updates the presenter and also rewrites the colour label here; %06x pads to six
     * lowercase hex digits, so 0x00FF00 shows as "#00ff00".
     */
    private void initColorButton(View view, int buttonId, final int color) {
        view.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().setCurrentColor(color);
                mLedColorText.setText(getString(R.string.doorbell_settings_color, String.format("#%06x", color)));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, not only the first, so the presenter gets the device id and
        // MAC address each time the fragment starts.
        getPresenter().onStart(getArguments().getInt(EXTRA_DEVICE_ID), getArguments().getString(EXTRA_MAC_ADDRESS));
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        super.initOptionsMenu(menu, inflater);
        // The listener goes on the item's action view rather than the menu item, so a tap on that
        // view reaches saveButtonClicked.
        addStringMenuItem(menu, R.id.check_mark_menu_item, R.string.save).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().saveButtonClicked();
            }
        });
    }

    @Override
    public boolean handleBackButton() {
        // The hardware back button and the toolbar arrow both call the presenter's
        // handleBackButton, so they behave the same; the result tells the caller whether the
        // presenter handled the press.
        return getPresenter().handleBackButton();
    }

    @Override
    public boolean handleBackArrow() {
        return getPresenter().handleBackButton();
    }

    /* DoorbellSettingsView ==================================================================== */

    @Override
    public void removeAllViews() {
        // Only direct children are hidden and the list itself stays visible; each init method
        // below shows its own row again.
        ViewGroup list = (ViewGroup) mSettingsList;
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void initDeviceName(String deviceName) {
        mNameText.setText(deviceName);
        mNameText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initNotificationLayout() {
        mSettingsList.findViewById(R.id.doorbell_settings_notifications).setVisibility(View.VISIBLE);
    }

    @Override
    public void initRecordingSchedulesLayout() {
        mSettingsList.findViewById(R.id.doorbell_settings_recording_schedules).setVisibility(View.VISIBLE);
    }

    @Override
    public void initRecordingSchedulesView(ArrayList<RecordingsListItem> recordingList) {
        // The helper adds rows, so the old ones go first.
        mRecordingSchedulesLayout.removeAllViews();
        RecordingScheduleHelper.getRecordingScheduleView(getContext(), (ViewGroup) mRecordingSchedulesLayout.getParent(), recordingList);
    }

    @Override
    public void initMotionThresholdLevel(int currentLevel, ArrayList<Integer> levels) {
        // Kept for the motion seek bar listener, which maps positions back to levels.
        mMotionLevels = levels;
        // Positions run from 0 to size-1, one for each level; for levels [10, 20, 30] with a
        // current level of 20, the bar gets max 2 and progress 1.
        mMotionSeekBar.setMax(levels.size() - 1);
        // indexOf returns -1 when the current level is not in the list, and Math.max then puts the
        // bar on the first level.
        mMotionSeekBar.setProgress(Math.max(0, levels.indexOf(currentLevel)));
        mSettingsList.findViewById(R.id.doorbell_settings_motion_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void initLedLayout() {
        mSettingsList.findViewById(R.id.doorbell_settings_led).setVisibility(View.VISIBLE);
    }

    @Override
    public void initDoorbellChime(boolean indoorChime, boolean deviceChime) {
        mIndoorChimeSwitch.setChecked(indoorChime);
        mDeviceChimeSwitch.setChecked(deviceChime);
        mIndoorChimeSwitch.setVisibility(View.VISIBLE);
        mDeviceChimeSwitch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initOutdoorChimeLevel(int currentLevel, int maxLevel) {
        // The max is set before the progress because SeekBar clamps progress to the current max,
        // which would cut down a level above the old max.
        mOutdoorChimeSeekBar.setMax(maxLevel);
        mOutdoorChimeSeekBar.setProgress(currentLevel);
        mSettingsList.findViewById(R.id.doorbell_settings_outdoor_chime_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean hasStartInstallationPermission() {
        return hasWritePermission(PermissionEnum.REGISTER_DOORBELL_CAMERA);
    }

    @Override
    public void initInstallLayout() {
        mSettingsList.findViewById(R.id.doorbell_settings_install).setVisibility(View.VISIBLE);
    }

    @Override
    public void initColorLayout(boolean ledOn, String ledColor, int ledIntensity, int ledMax) {
        mLedOnSwitch.setChecked(ledOn);
        mLedColorText.setText(getString(R.string.doorbell_settings_color, ledColor));
        // Max before progress, for the same clamping reason as in initOutdoorChimeLevel.
        mLedIntensitySeekBar.setMax(ledMax);
        mLedIntensitySeekBar.setProgress(ledIntensity);
        // The options inside the colour panel are visible only while the LED is on.
        showLedOptionsLayout(ledOn);
    }

    @Override
    public void showNormalSettingsLayout() {
        // Each of the three show methods leaves exactly one of the settings list, colour panel and
        // schedules panel visible.
        mSettingsList.setVisibility(View.VISIBLE);
        mColorLayout.setVisibility(View.GONE);
        mRecordingSchedulesLayout.setVisibility(View.GONE);
    }

    @Override
    public void showColorLayout() {
        mSettingsList.setVisibility(View.GONE);
        mColorLayout.setVisibility(View.VISIBLE);
        mRecordingSchedulesLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLedOptionsLayout(boolean ledOn) {
        mColorLayout.findViewById(R.id.doorbell_settings_led_options).setVisibility(ledOn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRecordingSchedulesLayout() {
        mSettingsList.setVisibility(View.GONE);
        mColorLayout.setVisibility(View.GONE);
        mRecordingSchedulesLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchInstallFragment() {
        startNewFragment(WebViewBasicFragment.newInstance(WebViewItemEnum.INSTALLATION_WIZARD, R.string.doorbell), true);
    }

    @Override
    public void launchNotificationsFragment() {
        startNewFragment(new WebViewDoorbellNotificationsFragment(), true);
    }

    @Override
    public void finish() {
        finishFragment();
    }

    /**
     * Hands a level the user moved the seek bar to on to the presenter.
     */
    private abstract static class LevelListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Called only for changes the user made, with the new seek bar position.
         */
        abstract void levelChanged(int progress);

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is false for setProgress calls, which the init methods make when they load
            // values.
            if (fromUser) {
                levelChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
