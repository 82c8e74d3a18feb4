package com.lorvirio.alarmmobile.android.presenter.doorbell;

import com.lorvirio.alarmmobile.android.fragment.DoorbellSettingsView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

/**
 * Presenter of the doorbell settings screen: it holds the edited settings until they are saved.
 */
public interface DoorbellSettingsPresenter extends AlarmPresenter<DoorbellSettingsView, DoorbellSettingsClient> {

    /**
     * Takes both the id and the MAC address, since the client asks for settings by id and for
     * recording schedules by MAC address.
     */
    void onStart(int deviceId, String macAddress);

    void saveButtonClicked();

    void ledLayoutClicked();

    void installLayoutClicked();

    void notificationLayoutClicked();

    void recordingSchedulesLayoutClicked();

    /**
     * The setters only change the held settings. Nothing reaches the doorbell until
     * saveButtonClicked.
     */
    void setDeviceName(String deviceName);

    void setLedOn(boolean ledOn);

    void setOutdoorChimeLevel(int currentLevel);

    void setMotionThresholdLevel(int currentLevel);

    void setCurrentColor(int currentColor);

    void setCurrentLedIntensity(int currentLevel);

    /**
     * @param switchNumber 0 for the indoor chime, 2 for the doorbell's own chime
     */
    void setChime(int switchNumber, boolean isOn);

    /**
     * @return true when the back press was consumed
     */
    boolean handleBackButton();
}
