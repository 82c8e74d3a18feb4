/*
 * Signs in to the account from the panel account file and checks the dashboard's info cards. The
 * text cards show the account's content, and the rating prompt and the video offer disappear once
 * dismissed. The dealer contact card opens a web page in place of the dashboard.
 */
package com.lorvirio.alarmmobile.android.fragment;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dashboard's dealer, offer and other info cards against the stand-in, for a shop whose
 * account has them.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoCardsTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer("stubs/server/account-panel.json");
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Shop opened by Sam");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    /**
     * The decor view of the most recently created dialog; it throws if no dialog has been shown
     * yet, so callers wait for one first.
     */
    private View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theCardsShowTheAccountsInfoAndTheOfferAndPromptGoWhenDismissed() throws Exception {
        assertNotNull(find(mMain, "Shop closed by Dana"));
        assertNotNull(find(mMain, "Call Lorvirio Security at 555-0199, 8 AM to 6 PM."));

        // No Thanks declines the rating prompt; the wait ends when its question is no longer
        // visible.
        tap(mMain, "No Thanks");
        waitUntil(() -> find(mMain, "Enjoying the app? Please take a moment to rate it.") == null);

        waitUntil(() -> find(mMain, "Add video to the shop") != null);
        // Dismissing the offer asks for a reason in a dialog; the card goes away only after a
        // reason is picked and Submit is tapped.
        tap(mMain, "Dismiss");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> find(dialogView(), "I'm not interested") != null);
        tap(find(dialogView(), "I'm not interested"));
        tap(find(dialogView(), "Submit"));
        waitUntil(() -> find(mMain, "Add video to the shop") == null);

        tap(mMain, "Contact your dealer");
        waitUntil(() -> mMain.findViewById(com.lorvirio.alarmmobile.android.bestbuy.R.id.web_view) != null);
        // The dealer web page replaces the dashboard, so the dashboard's text is no longer
        // visible.
        assertNull(find(mMain, "Shop opened by Sam"));
    }
}
