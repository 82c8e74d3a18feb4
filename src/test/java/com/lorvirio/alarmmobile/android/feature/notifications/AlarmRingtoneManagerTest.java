/*
 * Robolectric tests of notification sounds: one checks what AlarmRingtoneManager reports to the
 * server, one checks getRingtoneType alone. signIn starts a StubServer on the app's server URL and
 * keeps it in mServer, so reported() can read the ringtones text stored on the account's phone
 * record. The first test picks an alarm and a non-alarm sound, sends them, and waits for the
 * report. It then clears the stored text and uses a push settings round trip to show a later
 * dashboard start sends nothing.
 */
package com.lorvirio.alarmmobile.android.feature.notifications;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.AlarmRingtoneManager;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.ClientCustomPushSoundTypeEnum;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtone;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtoneCategoryEnum;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.android.util.PushNotificationManager;
import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Notification sounds: the dashboard start reports them once, and a sound picked for each kind of
 * notification is stored and reported by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingtoneManagerTest {

    /**
     * Held so reported() can read the account the app's requests change.
     */
    private StubServer mServer;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mServer = StubServer.start(AlarmMobileSettings.getServerUrl(), Account.DEFAULT_FILE);
        SignedInApp.signInToDashboard("demo", "demo1234", "Porch");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    private String reported() {
        // Null when the account has no phone record yet, so waits simply keep polling until one
        // arrives.
        return mServer.getAccount().phone() == null ? null : mServer.getAccount().phone().ringtones;
    }

    @Test
    public void theSoundsPickedForEachKindAreStoredAndReported() throws Exception {
        // Signing in reaches the dashboard start, which reports the default sounds for the three
        // kinds.
        waitUntil(() -> "alarm Default, silent Silent, other Default".equals(reported()));

        AlarmRingtoneManager ringtones = AlarmMobile.getApplicationInstance().getAlarmRingtoneManager();
        // The list for type 1 holds Siren at index 3; entry 1 of the type 0 list is the sound
        // later reported as Vibrate.
        PushRingtone[] alarmSounds = ringtones.getListOfRingtonesByType(1);
        assertEquals("Siren", alarmSounds[3].getName());
        ringtones.setAlarmRingtoneSettings(alarmSounds[3]);
        ringtones.setNonAlarmRingtoneSettings(ringtones.getListOfRingtonesByType(0)[1]);
        ringtones.updateRingtoneSettings();
        waitUntil(() -> "alarm Siren, silent Silent, other Vibrate".equals(reported()));
        // The chosen alarm sound is also kept in the session as TYPE_SIREN.
        assertEquals(PushRingtoneCategoryEnum.TYPE_SIREN, AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getAlarmSoundOption());

        // Registered once: a later dashboard start sends nothing.
        mServer.getAccount().phone().ringtones = null;
        ringtones.updateRingtoneSettingsOnDashboardStart();
        // Requests go out in turn: once the push settings queued after it are answered, a
        // ringtone report would have arrived.
        PushNotificationManager push = AlarmMobile.getApplicationInstance().getPushManager();
        GetPushNotificationSettingsResponse before = push.getPushNotificationSettingsResponse();
        push.sendGetPushNotificationsSettingsRequest();
        // Compares references, so the wait ends only when a new response object replaces the old
        // one.
        waitUntil(() -> push.getPushNotificationSettingsResponse() != before);
        // Still null means no ringtone report arrived before the later push settings answer.
        assertEquals(null, reported());
    }

    @Test
    public void onlyTheDefaultCategoryWithoutAChosenSoundUsesTheDefaultSetting() {
        // With matching categories and no sound URI, the default setting is used.
        assertEquals(ClientCustomPushSoundTypeEnum.USE_DEFAULT_SETTING,
                AlarmRingtoneManager.getRingtoneType(PushRingtoneCategoryEnum.TYPE_RINGTONE, PushRingtoneCategoryEnum.TYPE_RINGTONE, null));
        // A sound URI makes it user selected even when the categories match.
        assertEquals(ClientCustomPushSoundTypeEnum.USER_SELECTED,
                AlarmRingtoneManager.getRingtoneType(PushRingtoneCategoryEnum.TYPE_RINGTONE, PushRingtoneCategoryEnum.TYPE_RINGTONE, "content://media/internal/audio/media/7"));
        assertEquals(ClientCustomPushSoundTypeEnum.USE_DEFAULT_SETTING,
                AlarmRingtoneManager.getRingtoneType(PushRingtoneCategoryEnum.TYPE_SILENT, PushRingtoneCategoryEnum.TYPE_SILENT, null));
        // Differing categories make it user selected even without a URI.
        assertEquals(ClientCustomPushSoundTypeEnum.USER_SELECTED,
                AlarmRingtoneManager.getRingtoneType(PushRingtoneCategoryEnum.TYPE_SILENT, PushRingtoneCategoryEnum.TYPE_VIBRATE, null));
    }
}
