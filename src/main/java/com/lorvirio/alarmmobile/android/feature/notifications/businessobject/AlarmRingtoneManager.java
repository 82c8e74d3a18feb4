/*
 * Builds the list of selectable push notification sounds from the device's notification ringtones,
 * turns a stored sound choice back into a display name, and reports the user's sound choices to
 * the server. Device ringtones are read once from a notification-type RingtoneManager cursor,
 * cached, and then placed after fixed Default, Vibrate, Silent and sometimes Siren entries. The
 * three setters store a chosen PushRingtone's category and URI in the session info adapter.
 * updateRingtoneSettings reads those stored values back, turns each into a name and a
 * ClientCustomPushSoundTypeEnum, and queues an UpdateRingtoneSettingsRequest.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.database.SessionInfoAdapter;
import com.lorvirio.alarmmobile.android.feature.notifications.util.PushNotificationSoundUtil;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.listener.UpdateRingtoneSettingsRequestListener;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.request.UpdateRingtoneSettingsRequest;
import com.lorvirio.alarmmobile.android.permission.FCMPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.regex.Pattern;

public class AlarmRingtoneManager
{

    /**
     * The constructor limits this manager to notification sounds, so its cursor and position
     * lookups cover only that type.
     */
    private RingtoneManager ringtoneManager;
    /**
     * Holds only the device ringtones, without the fixed leading entries; it stays null until the
     * first getListOfRingtonesByType call fills it.
     */
    private PushRingtone[] ringtones;

    private AlarmApplication alarmApplication;
    private Resources resources;

    public AlarmRingtoneManager(AlarmApplication alarmApplication, Context context)
    {
        this.alarmApplication = alarmApplication;
        ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        resources = context.getResources();
    }

    /**
     * Returns a new array on each call, with the fixed entries first and the cached device
     * ringtones copied after them starting at offset. Types 0 and 2 put Default, Vibrate and
     * Silent first; type 1 also adds Siren, whose URI points to the bundled alarm_sound raw
     * resource; any other type gets only the device ringtones. For example, with 10 device
     * ringtones, type 1 gives a 14-element array with the device ringtones at indexes 4 through
     * 13.
     */
    public PushRingtone[] getListOfRingtonesByType(int pushSoundType)
    {
        // The ringtones are loaded only once; later calls reuse the same array.
        if (ringtones == null)
        {
            loadRingtones();
        }

        PushRingtone[] extendedRingtones = null;
        int offset = 0;

        switch (pushSoundType)
        {
            case 0:
            case 2:
                offset = 3;
                extendedRingtones = new PushRingtone[ringtones.length + offset];
                extendedRingtones[0] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_RINGTONE, resources.getString(R.string.push_sounds_default), null);
                extendedRingtones[1] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_VIBRATE, resources.getString(R.string.push_sounds_vibrate), null);
                extendedRingtones[2] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_SILENT, resources.getString(R.string.push_sounds_silent), null);
                break;
            case 1:
                offset = 4;
                extendedRingtones = new PushRingtone[ringtones.length + offset];
                extendedRingtones[0] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_RINGTONE, resources.getString(R.string.push_sounds_default), null);
                extendedRingtones[1] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_VIBRATE, resources.getString(R.string.push_sounds_vibrate), null);
                extendedRingtones[2] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_SILENT, resources.getString(R.string.push_sounds_silent), null);
                extendedRingtones[3] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_SIREN, resources.getString(R.string.push_sounds_siren), Uri.parse(PushNotificationSoundUtil.getPushSoundUriAsString(alarmApplication.getContext(), R.raw.alarm_sound)));
                break;
            default:
                offset = 0;
                extendedRingtones = new PushRingtone[ringtones.length + offset];
                break;
        }
        System.arraycopy(ringtones, 0, extendedRingtones, offset, ringtones.length);
        return extendedRingtones;
    }

    /**
     * Reads every row of the RingtoneManager cursor into ringtones, using column 0 as the row id,
     * column 1 as the title and column 2 as the URI. An empty cursor is already after last, so the
     * result is a zero-length array.
     */
    private void loadRingtones()
    {
        Cursor ringtoneCursor = ringtoneManager.getCursor();
        ringtoneCursor.moveToFirst();

        // Regex to find a slash followed by only numbers at the end of a string
        Pattern alreadyHasRingtoneEnding = Pattern.compile("/[0-9]+$");
        ringtones = new PushRingtone[ringtoneCursor.getCount()];
        int k = 0;
        while (!ringtoneCursor.isAfterLast())
        {
            String ringtoneName = ringtoneCursor.getString(1);

            String ringtoneUriAsText = ringtoneCursor.getString(2);
            String ringtoneNumber = ringtoneCursor.getString(0);
            if (!alreadyHasRingtoneEnding.matcher(ringtoneUriAsText).find())
            {
                ringtoneUriAsText += "/" + ringtoneNumber;
            }

            //Build ringtone object
            ringtones[k++] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_RINGTONE, ringtoneName, Uri.parse(ringtoneUriAsText));
            ringtoneCursor.moveToNext();
        }
    }

    /**
     * Maps a stored category and URI to a display name. Vibrate, Silent and Siren use fixed
     * strings whatever the URI. The remaining case looks up the URI in the ringtone manager and
     * uses that ringtone's title, and falls back to the Default string when the URI is null or
     * empty or no Ringtone is found.
     */
    public String getRingtoneDescription(PushRingtoneCategoryEnum pushRingtoneType, String ringtoneUriAsString)
    {
        String ringtoneDescription;

        switch (pushRingtoneType)
        {
            case TYPE_VIBRATE:
                ringtoneDescription = resources.getString(R.string.push_sounds_vibrate);
                break;
            case TYPE_SILENT:
                ringtoneDescription = resources.getString(R.string.push_sounds_silent);
                break;
            case TYPE_SIREN:
                ringtoneDescription = resources.getString(R.string.push_sounds_siren);
                break;
            default:
                if (!StringUtils.isNullOrEmpty(ringtoneUriAsString))
                {
                    Uri currentRingtoneUri = Uri.parse(ringtoneUriAsString);
                    int ringtonePosition = ringtoneManager.getRingtonePosition(currentRingtoneUri);
                    Ringtone currentRingtone = ringtoneManager.getRingtone(ringtonePosition);
                    if (currentRingtone != null)
                    {
                        ringtoneDescription = currentRingtone.getTitle(alarmApplication.getContext());
                    }
                    else
                    {
                        AlarmLogger.e("Error getting ringtone from uri: " + ringtoneUriAsString);
                        ringtoneDescription = resources.getString(R.string.push_sounds_default);
                    }
                }
                else
                {
                    ringtoneDescription = resources.getString(R.string.push_sounds_default);
                }
                break;
        }

        return ringtoneDescription;
    }

    /**
     * The position is relative to the notification-type ringtone manager's cursor.
     */
    public int getRingtonePosition(Uri ringtoneUri)
    {
        return ringtoneManager.getRingtonePosition(ringtoneUri);
    }

    /**
     * Stores the category and URI string that updateRingtoneSettings later reads back for the
     * alarm sound.
     */
    public void setAlarmRingtoneSettings(PushRingtone selectedRingtone)
    {
        alarmApplication.getSessionInfoAdapter().setAlarmSoundOption(selectedRingtone.getType());
        alarmApplication.getSessionInfoAdapter().setAlarmSoundUri(selectedRingtone.getUriString());
    }

    /**
     * Same as setAlarmRingtoneSettings, but for the silent alarm sound.
     */
    public void setSilentAlarmRingtoneSettings(PushRingtone selectedRingtone)
    {
        alarmApplication.getSessionInfoAdapter().setSilentAlarmSoundOption(selectedRingtone.getType());
        alarmApplication.getSessionInfoAdapter().setSilentAlarmSoundUri(selectedRingtone.getUriString());
    }

    /**
     * Same as setAlarmRingtoneSettings, but for the non-alarm sound.
     */
    public void setNonAlarmRingtoneSettings(PushRingtone selectedRingtone)
    {
        alarmApplication.getSessionInfoAdapter().setNonAlarmSoundOption(selectedRingtone.getType());
        alarmApplication.getSessionInfoAdapter().setNonAlarmSoundUri(selectedRingtone.getUriString());
    }

    /**
     * Reports USE_DEFAULT_SETTING only when the chosen category equals the default category,
     * except that a ringtone default with a non-empty URI counts as a user choice. With default
     * TYPE_RINGTONE, category TYPE_RINGTONE with an empty URI gives USE_DEFAULT_SETTING, the same
     * with a URI gives USER_SELECTED, and TYPE_VIBRATE gives USER_SELECTED. With default
     * TYPE_SILENT, category TYPE_SILENT gives USE_DEFAULT_SETTING whatever the URI.
     */
    public static ClientCustomPushSoundTypeEnum getRingtoneType(PushRingtoneCategoryEnum defaultRingtoneCategory, PushRingtoneCategoryEnum ringtoneCategory, String uri)
    {
        boolean useSetting = ringtoneCategory == defaultRingtoneCategory;
        if (useSetting && defaultRingtoneCategory == PushRingtoneCategoryEnum.TYPE_RINGTONE && !StringUtils.isNullOrEmpty(uri))
        {
            useSetting = false;
        }
        return useSetting ? ClientCustomPushSoundTypeEnum.USE_DEFAULT_SETTING : ClientCustomPushSoundTypeEnum.USER_SELECTED;
    }

    /**
     * Sends the settings only when the session info adapter reports that none are registered yet.
     */
    public void updateRingtoneSettingsOnDashboardStart()
    {
        if (!alarmApplication.getSessionInfoAdapter().hasRegisteredRingtoneSettings())
        {
            updateRingtoneSettings();
        }
    }

    /**
     * Nothing is sent when the FCM permissions checker denies editing device notification
     * settings.
     */
    public void updateRingtoneSettings()
    {
        PermissionsManager permissionsManager = alarmApplication.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
        FCMPermissionsChecker permissionsChecker = new FCMPermissionsChecker();
        if (!permissionsChecker.canEditDeviceNotificationSettings(permissionsManager))
        {
            return;
        }

        SessionInfoAdapter sessionInfoAdapter = alarmApplication.getSessionInfoAdapter();
        // The alarm and silent-alarm values stay empty and NOT_SET unless the write permission
        // checked below is held; the non-alarm values are always computed.
        String alarmSoundName = "";
        ClientCustomPushSoundTypeEnum alarmSoundSetting = ClientCustomPushSoundTypeEnum.NOT_SET;
        String silentAlarmSoundName = "";
        ClientCustomPushSoundTypeEnum silentAlarmSoundSetting = ClientCustomPushSoundTypeEnum.NOT_SET;

        String nonAlarmSoundName = getRingtoneDescription(sessionInfoAdapter.getNonAlarmSoundOption(), sessionInfoAdapter.getNonAlarmSoundUri());
        ClientCustomPushSoundTypeEnum nonAlarmSoundSetting = getRingtoneType(PushRingtoneCategoryEnum.TYPE_RINGTONE, sessionInfoAdapter.getNonAlarmSoundOption(), sessionInfoAdapter.getNonAlarmSoundUri());

        if (permissionsManager.hasWritePermissions(PermissionEnum.SENDS_ANY_EVENTS_TO_THE_NOC))
        {
            alarmSoundName = getRingtoneDescription(sessionInfoAdapter.getAlarmSoundOption(), sessionInfoAdapter.getAlarmSoundUri());
            alarmSoundSetting = getRingtoneType(PushRingtoneCategoryEnum.TYPE_RINGTONE, sessionInfoAdapter.getAlarmSoundOption(), sessionInfoAdapter.getAlarmSoundUri());

            silentAlarmSoundName = getRingtoneDescription(sessionInfoAdapter.getSilentAlarmSoundOption(), sessionInfoAdapter.getSilentAlarmSoundUri());
            // The silent alarm sound is judged against TYPE_SILENT as its default, not
            // TYPE_RINGTONE.
            silentAlarmSoundSetting = getRingtoneType(PushRingtoneCategoryEnum.TYPE_SILENT, sessionInfoAdapter.getSilentAlarmSoundOption(), sessionInfoAdapter.getSilentAlarmSoundUri());
        }

        // Send the device's ringtone settings to the server
        UpdateRingtoneSettingsRequest request = new UpdateRingtoneSettingsRequest(alarmApplication.getSelectedCustomerId(),
                alarmSoundName, alarmSoundSetting,
                silentAlarmSoundName, silentAlarmSoundSetting,
                nonAlarmSoundName, nonAlarmSoundSetting);
        // The listener is attached before queueing, so the request already has it when the
        // processor takes it.
        request.setListener(new UpdateRingtoneSettingsRequestListener(request, alarmApplication));
        alarmApplication.getRequestProcessor().queueRequest(request);
    }
}
