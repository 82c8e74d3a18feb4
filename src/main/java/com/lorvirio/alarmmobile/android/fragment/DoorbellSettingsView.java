/*
 * Contract between the doorbell settings presenter and its screen. The presenter hides everything
 * with removeAllViews, then calls init methods to fill and show the rows that apply. The show
 * methods switch between the settings list, the LED colour panel and the recording schedules
 * panel, and the launch and finish methods navigate away.
 */
package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.doorbell.DoorbellSettingsPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListItem;

import java.util.ArrayList;

/**
 * View of the doorbell settings screen: the settings list, and the LED colour and recording
 * schedule panels shown in its place.
 */
public interface DoorbellSettingsView extends AlarmView<DoorbellSettingsPresenter> {

    void removeAllViews();

    void initDeviceName(String deviceName);

    void initNotificationLayout();

    void initRecordingSchedulesLayout();

    void initRecordingSchedulesView(ArrayList<RecordingsListItem> recordingList);

    void initMotionThresholdLevel(int currentLevel, ArrayList<Integer> levels);

    void initLedLayout();

    void initDoorbellChime(boolean indoorChime, boolean deviceChime);

    void initOutdoorChimeLevel(int currentLevel, int maxLevel);

    /**
     * Lets the presenter ask whether the user may start a doorbell installation.
     */
    boolean hasStartInstallationPermission();

    void initInstallLayout();

    void initColorLayout(boolean ledOn, String ledColor, int ledIntensity, int ledMax);

    void showNormalSettingsLayout();

    void showColorLayout();

    void showLedOptionsLayout(boolean ledOn);

    void showRecordingSchedulesLayout();

    void launchInstallFragment();

    void launchNotificationsFragment();

    void finish();
}
