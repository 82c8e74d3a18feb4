/*
 * Runs sign-in for an account file that calls for new-user setup. The login screen is filled and
 * submitted, and the wizard it starts for a result is built from that intent and tapped through.
 * Its result code is fed back to the login screen, and the main activity that follows is built and
 * awaited until it shows Disarmed.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A sign-in whose answer asks for the new user setup walks the wizard, then opens the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class UserEngagementWizardTest {

    @Before
    public void startServer() throws Exception {
        SignedInApp.startServer("src/test/resources/server/new-user-account.json");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void theNewUserSetupLeadsToTheDashboard() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText("newbie");
        ((EditText) login.findViewById(R.id.login_password)).setText("newbie1357");
        login.findViewById(R.id.login_sign_in_button).performClick();
        // A one-slot array lets the lambda below store the started intent, since a lambda captures
        // only effectively final locals. The wait polls until the sign-in answer has started an
        // activity for result.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
        assertEquals(UserEngagementWizardActivity.class.getName(), started[0].intent.getComponent().getClassName());

        // Robolectric does not launch started activities by itself, so the wizard is built here
        // from the captured intent.
        Activity wizard = Robolectric.buildActivity(UserEngagementWizardActivity.class, started[0].intent).setup().get();
        tap(wizard, "Turn on");
        assertTrue(find(wizard, "Alarms") != null);
        tap(wizard, "Arming and disarming");
        tap(wizard, "Save");
        assertTrue(find(wizard, "Let this phone remind you to arm when you leave 12 Elm Street.") != null);
        tap(wizard, "Turn on");
        tap(wizard, "Go to dashboard");
        assertTrue(wizard.isFinishing());

        // The wizard's result code is delivered to the login screen by hand; after that, the next
        // activity the login screen started must be the main activity.
        shadowOf(login).receiveResult(started[0].intent, shadowOf(wizard).getResultCode(), null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitUntil(() -> find(dashboard, "Disarmed") != null);
    }
}
