/*
 * Drives a signed-in dashboard through a system reminder. The test taps the reminder's action and
 * waits for its done text, then checks that the action button is gone and dismisses the card until
 * the text disappears. The Before step starts the stub server on the default account file and
 * signs in as the demo user. The After step stops the server, so each test starts against a new
 * one.
 */
package com.lorvirio.alarmmobile.android.feature.systemreminders;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A system reminder moves on from the card: its action runs, then it is dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemRemindersCardTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Update your sensor");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void theActionRunsAndTheDoneReminderIsDismissed() throws Exception {
        // The action's effect is polled for rather than asserted at once, because the done text
        // shows only after the tap has been handled.
        tap(mMain, "Update");
        waitUntil(() -> find(mMain, "Sensor updated") != null);
        // A done reminder offers no action, only the dismiss button.
        assertEquals(View.GONE, mMain.findViewById(R.id.system_reminders_action_button).getVisibility());

        // The card's own dismiss button is tapped; the wait passes only once no view shows the
        // done text.
        tap(mMain.findViewById(R.id.card_system_reminders_dismiss));
        waitUntil(() -> find(mMain, "Sensor updated") == null);
    }
}
