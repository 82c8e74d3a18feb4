/*
 * Exercises the push notification manager and reads the stub server's record of this phone to see
 * what the app sent. Subscribing sends the current Firebase token, and a replacement token follows
 * it. Turning the switch off and on pauses and resumes, and a settings answer with paused bits 2
 * makes the app send its token again. An account whose user may not change notifications ends up
 * unsubscribed with no token stored. Each test signs in through signIn(), which returns only once
 * the manager holds a first settings answer.
 */
package com.lorvirio.alarmmobile.android.util;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.MiscActions;
import com.lorvirio.alarmmobile.stub.server.StubServer;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Push registration: the switch subscribes this phone with its token, a new token from the push
 * service reaches the server through the app's instance-id service, and the rules around them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationManagerTest {

    /**
     * The running stub server, kept so tests can read the account's phone record.
     */
    private StubServer mServer;
    private PushNotificationManager mPush;

    private void signIn(String accountFile, String user, String password, String shownText) throws Exception {
        SignedInApp.startServer(accountFile);
        mServer = StubServer.start(AlarmMobileSettings.getServerUrl(), accountFile);
        SignedInApp.signInToDashboard(user, password, shownText);
        // The application-wide push manager; the tests call it directly instead of going through
        // the settings screen.
        mPush = AlarmMobile.getApplicationInstance().getPushManager();
        // The dashboard asked for the push settings: this phone is not subscribed yet.
        waitUntil(() -> mPush.getPushNotificationSettingsResponse() != null);
    }

    /**
     * The server's record of this phone; tests set its token to null to see whether the app sends
     * it again.
     */
    private MiscActions.Phone phone() {
        return mServer.getAccount().phone();
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void aNewTokenReachesTheServerOnceSubscribed() throws Exception {
        signIn(Account.DEFAULT_FILE, "demo", "demo1234", "Porch");
        mPush.togglePushNotifications(true);
        String firstToken = FirebaseInstanceId.getInstance().getToken();
        waitUntil(() -> phone().pushSubscribed && firstToken.equals(phone().pushToken));

        // Deleting the instance id makes the next getToken call return a new token; the wait
        // passes once the server holds that token.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        String newToken = FirebaseInstanceId.getInstance().getToken();
        waitUntil(() -> newToken.equals(phone().pushToken));
    }

    @Test
    public void theSwitchPausesAndResumesAndAStaleTokenIsSentAgain() throws Exception {
        signIn(Account.DEFAULT_FILE, "demo", "demo1234", "Porch");
        mPush.togglePushNotifications(true);
        String token = FirebaseInstanceId.getInstance().getToken();
        waitUntil(() -> token.equals(phone().pushToken));

        mPush.togglePushNotifications(false);
        waitUntil(() -> phone().pushPaused);
        // Turning the switch off pauses notifications instead of unsubscribing: the refreshed
        // settings report paused bits 1.
        assertEquals(1, mPush.getPushNotificationSettingsResponse().getNotificationsPausedBits());

        // Clearing the server's token shows whether resuming sends the token again.
        phone().pushToken = null;
        mPush.togglePushNotifications(true);
        waitUntil(() -> !phone().pushPaused && token.equals(phone().pushToken));

        // Paused bits 2: the push service dropped the token as stale, so the settings answer
        // makes the app send it again.
        phone().pushToken = null;
        // A hand-built settings answer, not one fetched from the server, fed straight to the
        // response handler.
        GetPushNotificationSettingsResponse stale = new GetPushNotificationSettingsResponse();
        stale.setSubscribedToPushNotifications(true);
        stale.setNotificationsPausedBits((byte) 2);
        mPush.handleGetPushSettingsResponse(stale);
        waitUntil(() -> token.equals(phone().pushToken));
    }

    @Test
    public void aCustomerWhoMayNotChangeNotificationsCannotSubscribe() throws Exception {
        // The owner user of this account may not change notifications.
        signIn("src/test/resources/server/two-partitions-account.json", "owner", "owner2468", "Shop");
        GetPushNotificationSettingsResponse before = mPush.getPushNotificationSettingsResponse();
        mPush.togglePushNotifications(true);
        // The settings fetched again show whether a subscription went out before them.
        mPush.sendGetPushNotificationsSettingsRequest();
        // The wait compares identity, so it ends only when a new response object replaces the one
        // stored before the toggle.
        waitUntil(() -> mPush.getPushNotificationSettingsResponse() != before);
        assertEquals(false, mPush.getPushNotificationSettingsResponse().getSubscribedToPushNotifications());
        // No token ever reached the server for this phone.
        assertNull(phone().pushToken);
    }
}
