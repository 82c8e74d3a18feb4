package com.lorvirio.alarmmobile.android.database;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtoneCategoryEnum;

/**
 * Device and session values kept across launches: installation ids, the seamless login token,
 * geofencing, app settings and the push sound choices.
 */
public interface SessionInfoAdapter
{
    /**
     * Empty when no id has been stored yet.
     */
    String getInstallationUid();
    void setInstallationUid(String installationUid);

    /**
     * Empty when no id has been stored yet.
     */
    String getTfaUid();
    void setTfaUid(String tfaUid);

    /**
     * Empty when no token is stored, including after clearSeamlessLoginToken.
     */
    String getSeamlessLoginToken();
    void setSeamlessLoginToken(String seamlessLoginToken);
    void clearSeamlessLoginToken();

    /**
     * Null when geofencing has not been set up on this device.
     */
    String getGeoFencePassword();
    void setGeoFencePassword(String geoFencePassword);
    void clearGeoFencePassword();
    /**
     * False until set, as is hasRegisteredRingtoneSettings; getVideoResolutions reads empty when
     * unset.
     */
    boolean getGeoFenceIsEnabled();
    void setGeoFenceIsEnabled(boolean geoFenceIsEnabled);

    /**
     * 0 shows times in the phone's time zone, any other value in the selected customer's.
     */
    int getTimeZoneSetting();
    void setTimeZoneSetting(int timeZoneSetting);

    /**
     * 0 when no thermostat is selected, including after clearSelectedThermostat.
     */
    int getSelectedThermostat();
    void setSelectedThermostat(int selectedThermostat);
    void clearSelectedThermostat();
    void clearDashboardPosition();

    String getVideoResolutions();
    void setVideoResolutions(String videoResolutions);

    /**
     * The sound options never return null; the URIs are null when no custom sound is chosen.
     */
    PushRingtoneCategoryEnum getAlarmSoundOption();
    void setAlarmSoundOption(PushRingtoneCategoryEnum alarmSoundOption);
    String getAlarmSoundUri();
    void setAlarmSoundUri(String alarmSoundUri);
    PushRingtoneCategoryEnum getSilentAlarmSoundOption();
    void setSilentAlarmSoundOption(PushRingtoneCategoryEnum silentAlarmSoundOption);
    String getSilentAlarmSoundUri();
    void setSilentAlarmSoundUri(String silentAlarmSoundUri);
    PushRingtoneCategoryEnum getNonAlarmSoundOption();
    void setNonAlarmSoundOption(PushRingtoneCategoryEnum nonAlarmSoundOption);
    String getNonAlarmSoundUri();
    void setNonAlarmSoundUri(String nonAlarmSoundUri);
    boolean hasRegisteredRingtoneSettings();
    void setRegisteredRingtoneSettings(boolean registeredRingtoneSettings);

    /**
     * These only remove stored values; their getters and setters are not part of this interface.
     */
    void clearUnitDescription();
    void clearPanelType();
    void clearCustomerId();
    void clearCarSelected();
    void clearPasscode();
    void clearPasscodeAttempts();
    /**
     * 0 until set, including after clearPasscodeAttempts.
     */
    int getPasscodeAttempts();
    void setPasscodeAttempts(int passcodeAttempts);
    void clearFingerprintEnabled();
}
