/*
 * Covers sign-in under Robolectric against a StubServer started for each test from an account
 * file. The cases are typed credentials, empty and wrong input, a two-factor code, seamless
 * sign-in after a restart, a session the server ends, a token the server forgot, a reply that
 * arrives while the screen is stopped, and a one-use login-as link. Tests fill LoginActivity's
 * fields and click its buttons, then poll with their own waitUntil, which runs the main looper so
 * replies from request threads are delivered. Success shows as an intent for MainActivity; failure
 * shows as dialog text or a field error. A restart is made by clearing the request processor's
 * session token and building a fresh LoginActivity.
 */
package com.lorvirio.alarmmobile.android.feature.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.SendTwoFactorCodeRequest;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.android.util.PresenterCache;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The sign-in jobs from the launcher screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Kept so tests can change the server's account in mid-test, for example by ending a session
     * or dropping a seamless token.
     */
    private StubServer mServer;

    private void startServer(String accountFile) throws Exception {
        // Presenters are kept for the whole process; each test starts a new app.
        PresenterCache.getInstance().clear();
        // The server listens at the app's configured server URL, so the app's requests reach it
        // without other set-up.
        mServer = StubServer.start(AlarmMobileSettings.getServerUrl(), accountFile);
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    private static Activity launchSignIn(Intent intent) {
        // setup() takes the activity through create, start and resume, so any automatic sign-in
        // begins here.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void signIn(Activity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.login_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The click runs the screen's own checks and request, as a user's tap would.
        login.findViewById(R.id.login_sign_in_button).performClick();
    }

    /** Runs the main looper while the request threads work, until the condition holds. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The condition is always checked once before the fifteen-second limit is tested, so a
        // condition that already holds passes at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives request threads time to work before the queued main-thread
            // messages are run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent waitForStartedActivity(Activity from, Class<? extends Activity> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            // Each read consumes a started intent, so intents for other activities are dropped
            // while the loop waits for the expected one.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(expected.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The data file's user signs in from the sign-in screen, which opens the main screen. */
    private AlarmMobile signInAsDemo() throws Exception {
        // Returns once LoginActivity has started MainActivity. The MainActivity itself is never
        // built here.
        startServer(Account.DEFAULT_FILE);
        Activity login = launchSignIn(new Intent());
        signIn(login, "demo", "demo1234");
        waitForStartedActivity(login, MainActivity.class);
        return AlarmMobile.getApplicationInstance();
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so only a dialog that is showing gives
        // text.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return collectText(dialog.getWindow().getDecorView());
    }

    private static String collectText(View view) {
        // Joins the text of every TextView in the tree, depth first with spaces between, so a
        // contains check works whichever child view holds the message.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(' ').append(collectText(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void signInOpensTheMainScreenAndSignOutBringsBackTheSignInScreen() throws Exception {
        startServer(Account.DEFAULT_FILE);
        Activity login = launchSignIn(new Intent());
        // The credential fields are shown when there is no saved sign-in.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_credentials_layout).getVisibility());

        signIn(login, "demo", "demo1234");
        Intent main = waitForStartedActivity(login, MainActivity.class);
        // The request processor holds a session token once sign-in succeeds.
        assertNotNull(AlarmMobile.getApplicationInstance().getRequestProcessor().getSessionToken());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        android.view.Menu menu = shadowOf(mainActivity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Sign-out is reached through the options menu item whose title matches the sign-out
            // string.
            if (mainActivity.getString(R.string.sign_out).contentEquals(menu.getItem(i).getTitle())) {
                mainActivity.onOptionsItemSelected(menu.getItem(i));
            }
        }
        waitForStartedActivity(mainActivity, LoginActivity.class);
        assertNull(AlarmMobile.getApplicationInstance().getRequestProcessor().getSessionToken());
        // Sign-out clears the session token to null and the seamless token to an empty string.
        assertEquals("", AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getSeamlessLoginToken());
    }

    @Test
    public void anEmptyFieldSendsNothingAndAWrongPasswordShowsTheError() throws Exception {
        startServer(Account.DEFAULT_FILE);
        Activity login = launchSignIn(new Intent());

        signIn(login, "", "demo1234");
        // Idling runs whatever the click posted. The field error together with no dialog shows
        // that no request was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.login_user_name_required),
                ((EditText) login.findViewById(R.id.login_user_name)).getError().toString());
        assertNull(latestDialogText());

        signIn(login, "demo", "wrong");
        // The bad-credentials error comes back from the server, so the dialog is waited for.
        waitUntil(() -> latestDialogText() != null);
        assertTrue(latestDialogText().contains(login.getString(R.string.login_bad_credentials)));
        // A failed sign-in starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void twoFactorChallengeWantsTheRightCodeBeforeTheMainScreen() throws Exception {
        startServer("src/test/resources/server/two-factor-account.json");
        Activity login = launchSignIn(new Intent());

        signIn(login, "guard", "guard5678");
        // This account file asks for a second factor, so the code layout appears instead of the
        // main screen.
        waitUntil(() -> login.findViewById(R.id.login_two_factor_layout).getVisibility() == View.VISIBLE);

        EditText code = login.findViewById(R.id.login_two_factor_code);
        code.setText("000000");
        login.findViewById(R.id.login_two_factor_submit_button).performClick();
        waitUntil(() -> latestDialogText() != null);
        assertTrue(latestDialogText().contains(login.getString(R.string.login_two_factor_code_invalid)));
        // Closes the error dialog before the second attempt.
        ShadowDialog.getLatestDialog().dismiss();

        code.setText("424242");
        login.findViewById(R.id.login_two_factor_submit_button).performClick();
        // The account file's code is accepted, and sign-in goes on to the main screen.
        waitForStartedActivity(login, MainActivity.class);
    }

    @Test
    public void aRestartSignsInSeamlesslyUntilTheSessionExpires() throws Exception {
        AlarmMobile application = signInAsDemo();

        // A restart keeps the saved seamless token but not the session of the last run.
        String seamlessToken = application.getSessionInfoAdapter().getSeamlessLoginToken();
        String lastSession = application.getRequestProcessor().getSessionToken();
        application.getRequestProcessor().setSessionToken(null);
        // The fresh screen finds no session but does find the seamless token, and signs in without
        // credentials.
        Activity restarted = launchSignIn(new Intent());
        waitForStartedActivity(restarted, MainActivity.class);
        String newSession = application.getRequestProcessor().getSessionToken();
        assertNotNull(newSession);
        // The server gives a new session rather than reusing the last one.
        assertTrue(!newSession.equals(lastSession));

        // The server ends the session and forgets the token: the next request brings back sign-in.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The disarmed text shows the dashboard has loaded before the server's state is changed.
        waitUntil(() -> collectText(main.getWindow().getDecorView()).contains(main.getString(R.string.disarmed)));
        mServer.getAccount().closeSession(newSession);
        mServer.getAccount().dropSeamlessToken(seamlessToken);
        // This request is queued after the session is closed and the token is dropped. Its reply
        // is what sends the app back to sign-in.
        SendTwoFactorCodeRequest request = new SendTwoFactorCodeRequest(1001, false);
        request.setListener(new BaseModelRequestListener<>(request, application));
        application.getRequestProcessor().queueRequest(request);
        waitForStartedActivity(main, LoginActivity.class);
        // The session token is cleared as the sign-in screen returns.
        assertNull(application.getRequestProcessor().getSessionToken());
    }

    @Test
    public void aRestartWithATokenTheServerForgotAsksForTheCredentialsAndKeepsNoAnswer() throws Exception {
        AlarmMobile application = signInAsDemo();

        // Only the server forgets the seamless token; the app still holds it and will try it on
        // restart.
        mServer.getAccount().dropSeamlessToken(application.getSessionInfoAdapter().getSeamlessLoginToken());
        application.getRequestProcessor().setSessionToken(null);
        Activity restarted = launchSignIn(new Intent());
        waitUntil(() -> latestDialogText() != null
                && latestDialogText().contains(restarted.getString(R.string.generic_dialog_token_expired)));
        // The refused attempt leaves the app signed out, and the seamless listener stores no
        // response.
        assertTrue(!application.isUserLoggedIn());
        assertNull(application.getSeamlessLoginRequestListener().getLastResponse());
    }

    @Test
    public void aSeamlessSignInThatEndsWhileTheScreenIsAwayGoesOnWhenTheUserComesBack() throws Exception {
        AlarmMobile application = signInAsDemo();

        // A restart signs in seamlessly; the server answers only after the user has left the screen.
        application.getRequestProcessor().setSessionToken(null);
        ActivityController<LoginActivity> restarted;
        // The account's lock is held while the screen is built, paused and stopped, so any server
        // answer that needs the same lock comes only after that.
        synchronized (mServer.getAccount()) {
            restarted = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().pause().stop();
        }
        // The reply reaches the listener while the screen is still stopped.
        waitUntil(() -> application.getSeamlessLoginRequestListener().getLastResponse() != null);
        // Bringing the screen back must carry on to the main screen using the reply that already
        // arrived.
        restarted.start().resume();
        waitForStartedActivity(restarted.get(), MainActivity.class);
    }

    @Test
    public void aLoginAsTokenSignsInOnce() throws Exception {
        startServer(Account.DEFAULT_FILE);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/web/login-as?token=support-demo"));
        // Each attempt gets its own copy of the link intent, so the same link is reused for the
        // second attempt.
        Activity login = launchSignIn(new Intent(link));
        waitForStartedActivity(login, MainActivity.class);
        assertNotNull(AlarmMobile.getApplicationInstance().getLoginNewResponse());

        // The token is spent: a second link with it is refused and the credentials are asked for.
        AlarmMobile.getApplicationInstance().clearSession();
        // clearSession signs out in the app only. The server has already spent the token.
        Activity again = launchSignIn(new Intent(link));
        waitUntil(() -> latestDialogText() != null);
        // A refused token starts no activity and leaves the user on sign-in.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
