/*
 * Drives the panel settings through the signed-in MainActivity, against a stub server loaded from
 * an account-panel file, so every test starts on a dashboard that shows the AC power failure
 * issue. The helpers find a dropdown row by its text prefix, open the trouble beeps setting and
 * tap a button in the latest dialog, each waiting on the UI rather than assuming it is ready. One
 * test checks that a change is confirmed in a dialog, saved with a success toast and shown checked
 * when the setting opens again. The other checks when leaving asks to discard a change, and that a
 * read-only group setting keeps its value.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The panel's settings against the stand-in, for a user who may not acknowledge trouble beeps and
 * so is sent from the issues card to the trouble beeps setting.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelSettingsTest {

    /**
     * Set by signIn before every test; all helpers search this activity's views.
     */
    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        // The server must run before sign-in, because signInToDashboard talks to it and waits
        // until the dashboard shows the given text.
        SignedInApp.startServer("stubs/server/account-panel.json");
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Panel: AC power failure");
    }

    @After
    public void stopServer() {
        // Stopping the server after each test lets the next startServer begin again from the
        // account file, so a saved setting does not carry into another test.
        StubServer.stopRunning();
    }

    /** The dropdown row whose text starts with the choice (a chosen row adds its description). */
    private CheckedTextView row(String choice) {
        // Only direct children of the placeholder are checked, through each child's text1.
        // Matching a prefix lets "Never beep" still match once checked, when its description is
        // appended. Returns null when the list is absent or no row matches, which the waitUntil
        // callers rely on.
        ViewGroup list = (ViewGroup) mMain.findViewById(R.id.settings_placeholder_id);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(android.R.id.text1);
            if (text instanceof CheckedTextView && ((CheckedTextView) text).getText().toString().startsWith(choice)) {
                return (CheckedTextView) text;
            }
        }
        return null;
    }

    private void openTroubleBeeps() throws Exception {
        tap(mMain.findViewById(R.id.trouble_beeps_row));
        // Waiting for a known choice shows the dropdown was filled from the server, not just that
        // the screen opened.
        waitUntil(() -> row("Beep until acknowledged") != null);
    }

    private void tapInDialog(String button) throws Exception {
        // The dialog must be showing and not merely exist, since a dialog closed earlier can still
        // be the latest one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    @Test
    public void aChangedSettingIsSentAfterItsDialogAndShownWhenOpenedAgain() throws Exception {
        openTroubleBeeps();
        assertTrue(row("Beep until acknowledged").isChecked());

        tap(row("Never beep"));
        // The row shows checked only after the confirmation dialog's Turn Off is tapped.
        tapInDialog("Turn Off");
        waitUntil(() -> row("Never beep").isChecked());
        // Tapping Settings saves the change; the wait needs both the success toast and the return
        // to the screen holding the trouble beeps row.
        tap(find(mMain, "Settings"));
        waitUntil(() -> mMain.getString(R.string.setting_changed_success).equals(ShadowToast.getTextOfLatestToast())
                && mMain.findViewById(R.id.trouble_beeps_row) != null);

        openTroubleBeeps();
        waitUntil(() -> row("Never beep").isChecked());
        assertFalse(row("Beep until acknowledged").isChecked());
    }

    @Test
    public void onlyAnUnsavedChangeAsksToBeDiscardedAndReadOnlySettingsDoNotChange() throws Exception {
        openTroubleBeeps();
        // Choosing the panel's value again drops the change: nothing to save or discard.
        tap(row("Beep once an hour"));
        // A Settings item exists only while a change is pending, so it appears here and goes once
        // the panel's own value is chosen again.
        waitUntil(() -> find(mMain, "Settings") != null);
        tap(row("Beep until acknowledged"));
        waitUntil(() -> find(mMain, "Settings") == null);
        mMain.onBackPressed();
        // Idling runs the work that onBackPressed posted to the main looper before the wait checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> mMain.findViewById(R.id.trouble_beeps_row) != null);

        openTroubleBeeps();
        tap(row("Beep once an hour"));
        mMain.onBackPressed();
        // With a change pending, back asks to discard it; Cancel keeps the screen and the unsaved
        // choice checked.
        tapInDialog(mMain.getString(R.string.cancel));
        waitUntil(() -> row("Beep once an hour").isChecked());

        // In the group, the stand-alone setting is a link and the read-only one cannot be changed.
        mMain.attachFragment(PanelSettingsFragment.newGroupInstance(1, true), true, false);
        waitUntil(() -> row("On") != null && find(mMain, "Trouble Beeps") != null);
        tap(row("Off"));
        // Idling half a second lets any reaction to the tap run, so the checks below do not pass
        // just because nothing ran yet.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(row("On").isChecked());
        assertFalse(row("Off").isChecked());
        assertNull(find(mMain, "Settings"));
    }
}
