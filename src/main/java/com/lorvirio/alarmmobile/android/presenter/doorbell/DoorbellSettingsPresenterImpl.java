/*
 * Drives the doorbell settings screen, using the fetched settings response as an editable model.
 * onStart fetches settings and recording schedules when none are held; onUpdate stores each
 * response and rebuilds the view. The setter methods change latestResponse in place, and a save
 * sends it through the client. Two flags track whether the LED or the recording-schedule
 * sub-layout is open, so back and save close that sub-layout before acting on the whole screen.
 */
package com.lorvirio.alarmmobile.android.presenter.doorbell;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.fragment.DoorbellSettingsView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.LightsUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetCurrentDoorbellSettingsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetRecordingSchedulesResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RecordingsListItem;

import java.util.ArrayList;

public class DoorbellSettingsPresenterImpl extends AlarmPresenterImpl<DoorbellSettingsView, DoorbellSettingsClient> implements DoorbellSettingsPresenter {

    /**
     * Null until the first settings response arrives. Every setter dereferences it, so they must
     * only be called after that.
     */
    private GetCurrentDoorbellSettingsResponse latestResponse;
    /**
     * Null until the schedules response arrives, which may come before or after the settings
     * response.
     */
    private ArrayList<RecordingsListItem> recordingList;
    private boolean showingLedLayout;
    private boolean showingRecordingSchedules;
    /**
     * Set by onStart and reused by saveSettings, so the save targets the device that was loaded.
     */
    private int deviceId;

    public DoorbellSettingsPresenterImpl(AlarmApplication mAlarmApplication) {
        super(mAlarmApplication);
    }

    @Override
    public void onStart(final int deviceId, final String macAddress) {
        this.deviceId = deviceId;

        // With a response already held, the view is rebuilt from it without refetching, so unsaved
        // edits survive.
        if (latestResponse == null) {
            int customerId = mAlarmApplication.getSelectedCustomerId();
            if (getClient() != null) {
                getClient().getDoorbellSettings(customerId, deviceId);
                getClient().getRecordingSchedules(customerId, macAddress, false);
            }
        } else {
            initSettings();
        }
    }

    @Override
    public void saveButtonClicked() {
        // From the LED layout, the first click returns to the normal layout and a second click
        // saves and finishes.
        if (showingLedLayout) {
            showingLedLayout = false;

            if (getView() != null) {
                getView().showNormalSettingsLayout();
            }
        } else if (showingRecordingSchedules) {
            showingRecordingSchedules = false;

            if (getView() != null) {
                getView().showNormalSettingsLayout();
            }
        } else if (latestResponse != null) {
            saveSettings();
            // The screen closes right after queuing, without waiting for the save result.
            if (getView() != null) {
                getView().finish();
            }
        }
    }

    private void saveSettings() {
        // Without a client, the save is skipped and nothing reports it.
        if (getClient() != null) {
            getClient().saveDoorbellSettings(mAlarmApplication.getSelectedCustomerId(), deviceId, latestResponse);
        }
    }

    @Override
    public void ledLayoutClicked() {
        showingLedLayout = true;
        if (getView() != null) {
            getView().showColorLayout();
        }
    }

    @Override
    public void installLayoutClicked() {
        if (getView() != null) {
            getView().launchInstallFragment();
        }
    }

    @Override
    public void notificationLayoutClicked() {
        if (getView() != null) {
            getView().launchNotificationsFragment();
        }
    }

    @Override
    public void recordingSchedulesLayoutClicked() {
        showingRecordingSchedules = true;
        if (getView() != null) {
            // If the schedules have not arrived yet, the layout is still shown and onUpdate fills
            // it in later.
            if (recordingList != null) {
                getView().initRecordingSchedulesView(recordingList);
            }
            getView().showRecordingSchedulesLayout();
        }
    }

    @Override
    public void setDeviceName(String deviceName) {
        latestResponse.setDeviceName(deviceName);
    }

    @Override
    public void setLedOn(boolean ledOn) {
        // This also shows or hides the LED options to match the new state.
        latestResponse.setLedOn(ledOn);

        if (getView() != null) {
            getView().showLedOptionsLayout(ledOn);
        }
    }

    @Override
    public void setOutdoorChimeLevel(int currentLevel) {
        latestResponse.setCurrentOutdoorChimeLevel(currentLevel);
    }

    @Override
    public void setMotionThresholdLevel(int currentLevel) {
        latestResponse.setCurrentMotionThresholdLevel(currentLevel);
    }

    @Override
    public void setCurrentColor(final int currentColor) {
        // The int color code is stored as a raw hex string, and that string is logged.
        String hexColorString = LightsUtils.rawHexColorStringFromHexColorCode(currentColor);
        AlarmLogger.i("Color: " + hexColorString);
        latestResponse.setLedColor(hexColorString);
    }

    @Override
    public void setCurrentLedIntensity(int currentLevel) {
        latestResponse.setLedIntensity(currentLevel);
    }

    @Override
    public void setChime(int switchNumber, boolean isOn) {
        // Switch 0 maps to the indoor chime and 2 to the device chime; any other number, including
        // 1, changes nothing.
        switch(switchNumber) {
            case 0:
                latestResponse.setIndoorChime(isOn);
                break;
            case 2:
                latestResponse.setDeviceChime(isOn);
                break;
        }
    }

    @Override
    public boolean handleBackButton() {
        // Back mirrors the save button's layout handling but never saves. Returning true always
        // marks the event as consumed.
        if (showingLedLayout) {
            showingLedLayout = false;
            if (getView() != null) {
                getView().showNormalSettingsLayout();
            }
        } else if (showingRecordingSchedules) {
            showingRecordingSchedules = false;
            if (getView() != null) {
                getView().showNormalSettingsLayout();
            }
        } else if (getView() != null) {
            getView().finish();
        }
        return true;
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        // A settings response rebuilds the whole screen; a schedules response refreshes only the
        // schedules view.
        if (response instanceof GetCurrentDoorbellSettingsResponse) {
            latestResponse = (GetCurrentDoorbellSettingsResponse) response;
            initSettings();
        } else if (response instanceof GetRecordingSchedulesResponse) {
            recordingList = ((GetRecordingSchedulesResponse) response).getRecordingsList();
            if (getView() != null) {
                getView().initRecordingSchedulesView(recordingList);
            }
        }
    }

    /**
     * All views are removed first, so repeated calls do not stack duplicate rows. The final block
     * reopens whichever sub-layout was showing, checking LED first.
     */
    private void initSettings() {
        if (getView() != null) {
            getView().removeAllViews();
            getView().initDeviceName(latestResponse.getDeviceName());

            getView().initNotificationLayout();

            getView().initRecordingSchedulesLayout();

            // The motion threshold row is added only when the levels list is non-null and
            // non-empty.
            if (latestResponse.getMotionThresholdLevelsList() != null && latestResponse.getMotionThresholdLevelsList().size() > 0) {
                getView().initMotionThresholdLevel(latestResponse.getCurrentMotionThresholdLevel(), latestResponse.getMotionThresholdLevelsList());
            }

            getView().initLedLayout();

            getView().initDoorbellChime(latestResponse.isIndoorChime(), latestResponse.isDeviceChime());

            getView().initOutdoorChimeLevel(latestResponse.getCurrentOutdoorChimeLevel(), getMaxOutdoorChimeLevel());

            // The install row is added only when the view reports start-installation permission.
            if (getView().hasStartInstallationPermission())
                getView().initInstallLayout();

            getView().initColorLayout(latestResponse.isLedOn(), latestResponse.getLedColor(), latestResponse.getLedIntensity(), latestResponse.getLedMax());

            if (showingLedLayout) {
                getView().showColorLayout();
            } else if (showingRecordingSchedules) {
                if (recordingList != null) {
                    getView().initRecordingSchedulesView(recordingList);
                }
                getView().showRecordingSchedulesLayout();
            } else {
                getView().showNormalSettingsLayout();
            }
        }
    }

    // The last entry of the levels list is the highest available level
    private int getMaxOutdoorChimeLevel() {
        // A null or empty list gives 0. For example, a list of [1, 2, 3] gives 3.
        if (latestResponse.getOutdoorChimeLevelsList() != null && !latestResponse.getOutdoorChimeLevelsList().isEmpty()) {
            return latestResponse.getOutdoorChimeLevelsList().get(latestResponse.getOutdoorChimeLevelsList().size()-1);
        }

        return 0;
    }

    @Override
    protected DoorbellSettingsClient createClient() {
        // Passing this as the listener routes relevant responses back into onUpdate.
        return new DoorbellSettingsClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

}
