/*
 * Signs in until the dashboard shows the armed message text, dismisses the event message card and
 * waits for the card to leave. The dismiss is confirmed in a dialog by the button labelled with
 * the tfa_dialog_submit string.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The event message card shows the message's details and a dismissed message leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventMessageCardTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        // The card's text comes from the message details, fetched once the dashboard names it.
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "The House partition was armed away this morning.");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void aDismissedMessageLeavesTheDashboard() throws Exception {
        // The card is the parent of its title text, so the dismiss button is looked up within this
        // card and not in another one.
        View card = (View) find(mMain, "Your system was armed").getParent();
        tap(card.findViewById(R.id.card_message_dismiss));
        // The wait needs both a latest dialog and its submit button, since the dialog appears only
        // after the tap is handled.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                mMain.getString(R.string.tfa_dialog_submit)) != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mMain.getString(R.string.tfa_dialog_submit)));
        // The card is gone once its title can no longer be found anywhere in the activity.
        waitUntil(() -> find(mMain, "Your system was armed") == null);
    }
}
