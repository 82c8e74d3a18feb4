/*
 * Implements SessionInfoAdapter over one named preferences file, one key per value, each getter
 * passing a fixed default to the base helpers. Text values default to empty, except the geofence
 * password and the three sound URIs, which read null when absent; ints default to 0 and booleans
 * to false. The three sound categories go through getSoundOption and putSoundOption, which store
 * the constant's name and map a missing or unknown name back to a per-category default. Keys such
 * as the dashboard position, panel type, customer id and passcode are only removed by this class.
 */
package com.lorvirio.alarmmobile.android.database;

import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtoneCategoryEnum;

/**
 * Keeps the session info in its own private preferences file; sound categories are stored by
 * enum name.
 */
public class SessionInfoPreferencesAdapter extends BasePreferencesAdapter implements SessionInfoAdapter
{
    /**
     * These strings are the names on disk; renaming one leaves the old value unreachable, and its
     * getter returns the default.
     */
    private static final String INSTALLATION_UID_KEY = "INSTALLATION_UID_KEY";
    private static final String TFA_UID_KEY = "TFA_UID_KEY";
    private static final String SEAMLESS_LOGIN_TOKEN_KEY = "SEAMLESS_LOGIN_TOKEN_KEY";
    private static final String GEO_FENCE_PASSWORD_KEY = "GEO_FENCE_PASSWORD_KEY";
    private static final String GEO_FENCE_IS_ENABLED_KEY = "GEO_FENCE_IS_ENABLED_KEY";
    private static final String TIME_ZONE_SETTING_KEY = "TIME_ZONE_SETTING_KEY";
    private static final String SELECTED_THERMOSTAT_KEY = "SELECTED_THERMOSTAT_KEY";
    private static final String DASHBOARD_POSITION_KEY = "DASHBOARD_POSITION_KEY";
    private static final String VIDEO_RESOLUTIONS_KEY = "VIDEO_RESOLUTIONS_KEY";
    private static final String ALARM_SOUND_OPTION_KEY = "ALARM_SOUND_OPTION_KEY";
    private static final String ALARM_SOUND_URI_KEY = "ALARM_SOUND_URI_KEY";
    private static final String SILENT_ALARM_SOUND_OPTION_KEY = "SILENT_ALARM_SOUND_OPTION_KEY";
    private static final String SILENT_ALARM_SOUND_URI_KEY = "SILENT_ALARM_SOUND_URI_KEY";
    private static final String NON_ALARM_SOUND_OPTION_KEY = "NON_ALARM_SOUND_OPTION_KEY";
    private static final String NON_ALARM_SOUND_URI_KEY = "NON_ALARM_SOUND_URI_KEY";
    private static final String REGISTERED_RINGTONE_SETTINGS_KEY = "REGISTERED_RINGTONE_SETTINGS_KEY";
    private static final String UNIT_DESCRIPTION_KEY = "UNIT_DESCRIPTION_KEY";
    private static final String PANEL_TYPE_KEY = "PANEL_TYPE_KEY";
    private static final String CUSTOMER_ID_KEY = "CUSTOMER_ID_KEY";
    private static final String CAR_SELECTED_KEY = "CAR_SELECTED_KEY";
    private static final String PASSCODE_KEY = "PASSCODE_KEY";
    private static final String PASSCODE_ATTEMPTS_KEY = "PASSCODE_ATTEMPTS_KEY";
    private static final String FINGERPRINT_ENABLED_KEY = "FINGERPRINT_ENABLED_KEY";

    public SessionInfoPreferencesAdapter(Context context)
    {
        // Each instance opens the same named file, so values set through one adapter are read by
        // any other.
        super(context.getSharedPreferences("SESSION_INFO_PREFERENCE_KEY",
                Context.MODE_PRIVATE));
    }

    @Override
    public String getInstallationUid()
    {
        return getString(INSTALLATION_UID_KEY, "");
    }

    @Override
    public void setInstallationUid(String installationUid)
    {
        putString(INSTALLATION_UID_KEY, installationUid);
    }

    @Override
    public String getTfaUid()
    {
        return getString(TFA_UID_KEY, "");
    }

    @Override
    public void setTfaUid(String tfaUid)
    {
        putString(TFA_UID_KEY, tfaUid);
    }

    @Override
    public String getSeamlessLoginToken()
    {
        // Empty text again after clearSeamlessLoginToken, since removing the key brings back this
        // default.
        return getString(SEAMLESS_LOGIN_TOKEN_KEY, "");
    }

    @Override
    public void setSeamlessLoginToken(String seamlessLoginToken)
    {
        putString(SEAMLESS_LOGIN_TOKEN_KEY, seamlessLoginToken);
    }

    @Override
    public void clearSeamlessLoginToken()
    {
        // Removes the key rather than storing empty text; the getter returns the same result
        // either way.
        remove(SEAMLESS_LOGIN_TOKEN_KEY);
    }

    @Override
    public String getGeoFencePassword()
    {
        // A null default, unlike most text values here, so an unset password can be told apart
        // from a stored empty one.
        return getString(GEO_FENCE_PASSWORD_KEY, null);
    }

    @Override
    public void setGeoFencePassword(String geoFencePassword)
    {
        // SharedPreferences treats putting a null string as removing the key, so null here has the
        // same effect as clearGeoFencePassword.
        putString(GEO_FENCE_PASSWORD_KEY, geoFencePassword);
    }

    @Override
    public void clearGeoFencePassword()
    {
        remove(GEO_FENCE_PASSWORD_KEY);
    }

    @Override
    public boolean getGeoFenceIsEnabled()
    {
        // False until set, and the interface offers no clear call for this flag.
        return getBoolean(GEO_FENCE_IS_ENABLED_KEY, false);
    }

    @Override
    public void setGeoFenceIsEnabled(boolean geoFenceIsEnabled)
    {
        putBoolean(GEO_FENCE_IS_ENABLED_KEY, geoFenceIsEnabled);
    }

    @Override
    public int getTimeZoneSetting()
    {
        return getInt(TIME_ZONE_SETTING_KEY, 0);
    }

    @Override
    public void setTimeZoneSetting(int timeZoneSetting)
    {
        putInt(TIME_ZONE_SETTING_KEY, timeZoneSetting);
    }

    @Override
    public int getSelectedThermostat()
    {
        // 0 until a thermostat is stored, and 0 again after clearSelectedThermostat removes the
        // key.
        return getInt(SELECTED_THERMOSTAT_KEY, 0);
    }

    @Override
    public void setSelectedThermostat(int selectedThermostat)
    {
        putInt(SELECTED_THERMOSTAT_KEY, selectedThermostat);
    }

    @Override
    public void clearSelectedThermostat()
    {
        remove(SELECTED_THERMOSTAT_KEY);
    }

    @Override
    public void clearDashboardPosition()
    {
        remove(DASHBOARD_POSITION_KEY);
    }

    @Override
    public String getVideoResolutions()
    {
        // Empty text when nothing is stored; the string comes back exactly as saved, with no
        // parsing here.
        return getString(VIDEO_RESOLUTIONS_KEY, "");
    }

    @Override
    public void setVideoResolutions(String videoResolutions)
    {
        putString(VIDEO_RESOLUTIONS_KEY, videoResolutions);
    }

    @Override
    public PushRingtoneCategoryEnum getAlarmSoundOption()
    {
        // Goes through getSoundOption, so both a missing key and a name that valueOf rejects
        // return TYPE_RINGTONE.
        return getSoundOption(ALARM_SOUND_OPTION_KEY, PushRingtoneCategoryEnum.TYPE_RINGTONE);
    }

    @Override
    public void setAlarmSoundOption(PushRingtoneCategoryEnum alarmSoundOption)
    {
        // Stored by name through putSoundOption; passing null removes the key and the next read
        // gives TYPE_RINGTONE again.
        putSoundOption(ALARM_SOUND_OPTION_KEY, alarmSoundOption);
    }

    @Override
    public String getAlarmSoundUri()
    {
        // Null means no custom sound is stored; this key is separate from the category above, and
        // each is set on its own.
        return getString(ALARM_SOUND_URI_KEY, null);
    }

    @Override
    public void setAlarmSoundUri(String alarmSoundUri)
    {
        // A null URI removes the key, as SharedPreferences treats a null string as a removal.
        putString(ALARM_SOUND_URI_KEY, alarmSoundUri);
    }

    @Override
    public PushRingtoneCategoryEnum getSilentAlarmSoundOption()
    {
        // Silent alarms default to the silent category, the others to a ringtone.
        return getSoundOption(SILENT_ALARM_SOUND_OPTION_KEY, PushRingtoneCategoryEnum.TYPE_SILENT);
    }

    @Override
    public void setSilentAlarmSoundOption(PushRingtoneCategoryEnum silentAlarmSoundOption)
    {
        putSoundOption(SILENT_ALARM_SOUND_OPTION_KEY, silentAlarmSoundOption);
    }

    @Override
    public String getSilentAlarmSoundUri()
    {
        return getString(SILENT_ALARM_SOUND_URI_KEY, null);
    }

    @Override
    public void setSilentAlarmSoundUri(String silentAlarmSoundUri)
    {
        putString(SILENT_ALARM_SOUND_URI_KEY, silentAlarmSoundUri);
    }

    @Override
    public PushRingtoneCategoryEnum getNonAlarmSoundOption()
    {
        return getSoundOption(NON_ALARM_SOUND_OPTION_KEY, PushRingtoneCategoryEnum.TYPE_RINGTONE);
    }

    @Override
    public void setNonAlarmSoundOption(PushRingtoneCategoryEnum nonAlarmSoundOption)
    {
        // As with the other two categories, null removes the key and the getter falls back to its
        // default, here TYPE_RINGTONE.
        putSoundOption(NON_ALARM_SOUND_OPTION_KEY, nonAlarmSoundOption);
    }

    @Override
    public String getNonAlarmSoundUri()
    {
        return getString(NON_ALARM_SOUND_URI_KEY, null);
    }

    @Override
    public void setNonAlarmSoundUri(String nonAlarmSoundUri)
    {
        putString(NON_ALARM_SOUND_URI_KEY, nonAlarmSoundUri);
    }

    @Override
    public boolean hasRegisteredRingtoneSettings()
    {
        // False until set; to clear it, callers store false, since no remove call is offered for
        // this key.
        return getBoolean(REGISTERED_RINGTONE_SETTINGS_KEY, false);
    }

    @Override
    public void setRegisteredRingtoneSettings(boolean registeredRingtoneSettings)
    {
        putBoolean(REGISTERED_RINGTONE_SETTINGS_KEY, registeredRingtoneSettings);
    }

    @Override
    public void clearUnitDescription()
    {
        remove(UNIT_DESCRIPTION_KEY);
    }

    @Override
    public void clearPanelType()
    {
        remove(PANEL_TYPE_KEY);
    }

    @Override
    public void clearCustomerId()
    {
        remove(CUSTOMER_ID_KEY);
    }

    @Override
    public void clearCarSelected()
    {
        remove(CAR_SELECTED_KEY);
    }

    @Override
    public void clearPasscode()
    {
        // Removes only the passcode; the attempts counter has its own key and its own clear call.
        remove(PASSCODE_KEY);
    }

    @Override
    public void clearPasscodeAttempts()
    {
        remove(PASSCODE_ATTEMPTS_KEY);
    }

    @Override
    public int getPasscodeAttempts()
    {
        // 0 when never set or after clearPasscodeAttempts; the count is stored as given, so
        // incrementing it is done by calling setPasscodeAttempts with the new total.
        return getInt(PASSCODE_ATTEMPTS_KEY, 0);
    }

    @Override
    public void setPasscodeAttempts(int passcodeAttempts)
    {
        putInt(PASSCODE_ATTEMPTS_KEY, passcodeAttempts);
    }

    @Override
    public void clearFingerprintEnabled()
    {
        remove(FINGERPRINT_ENABLED_KEY);
    }

    private PushRingtoneCategoryEnum getSoundOption(String key, PushRingtoneCategoryEnum defaultOption)
    {
        // A null default lets a missing key skip valueOf, which throws on null.
        String name = getString(key, null);

        if (name != null)
        {
            try
            {
                // valueOf needs the exact, case-sensitive constant name that putSoundOption wrote;
                // "TYPE_SILENT" read back gives TYPE_SILENT.
                return PushRingtoneCategoryEnum.valueOf(name);
            } catch (IllegalArgumentException e)
            {
                // A name no longer in the enum falls back to the default.
            }
        }

        return defaultOption;
    }

    private void putSoundOption(String key, PushRingtoneCategoryEnum option)
    {
        if (option == null)
        {
            // Null removes the key, so the getter returns the default its caller passes.
            remove(key);
        }
        else
        {
            // Stores the constant's name, not its position, so reordering the enum's constants
            // leaves saved choices intact.
            putString(key, option.name());
        }
    }
}
