/*
 * Robolectric tests that pin launcher shortcuts from the settings screen and replay their intents
 * the way a launcher would, against an account served by StubServer. Each test signs in first and
 * stops the server afterwards. openShortcutsScreen reaches a shortcut's row, and pinAndOpen taps
 * that row and reads the first pinned shortcut. pinAndOpen then sends a copy of its intent through
 * openThroughSignIn, which starts LoginActivity and then builds MainActivity from whatever intent
 * login started. mOpened keeps that controller so a test can save state and rebuild the activity.
 * The last test builds garage-door shortcuts directly and checks what restoreShortcuts enables.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.LandscapeFullscreenActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.GarageDoorShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.database.ShortcutPreferencesAdapter;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher shortcuts (a lock, a camera, arming) made from the shortcuts screen and opened from the
 * launcher, against the stand-in server; the launch intent and the restore after sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    /**
     * The dashboard from sign-in; the sign-out test replaces it with the main screen reached after
     * the login-as link.
     */
    private MainActivity mMain;
    /** The main screen that pinAndOpen opened from the shortcut. */
    private ActivityController<MainActivity> mOpened;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Porch");
    }

    @After
    public void stopServer() {
        // JUnit runs this even when a test fails, so the server one test started is stopped before
        // the next test starts its own.
        StubServer.stopRunning();
    }

    /**
     * Tests read pinned shortcuts back through this same service, so each check sees what earlier
     * calls in the test pinned or disabled.
     */
    private static ShortcutManager shortcutManager() {
        return RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
    }

    /** Opens Settings > Launcher Shortcuts and waits for the shortcut's row. */
    private void openShortcutsScreen(String label) throws Exception {
        // Asks the activity to rebuild its options menu; the shadow only reports a menu once that
        // rebuild has happened.
        mMain.invalidateOptionsMenu();
        // The menu is made once a frame has passed.
        waitUntil(() -> shadowOf(mMain).getOptionsMenu() != null);
        Menu menu = shadowOf(mMain).getOptionsMenu();
        // Titles are CharSequences, so contentEquals compares text; every item whose title matches
        // Settings is selected, not just the first.
        for (int i = 0; i < menu.size(); i++) {
            if (mMain.getString(R.string.settings).contentEquals(menu.getItem(i).getTitle())) {
                mMain.onOptionsItemSelected(menu.getItem(i));
            }
        }
        // The settings list opens the shortcuts screen.
        waitUntil(() -> find(mMain, mMain.getString(R.string.settings_shortcuts)) != null);
        tap(mMain, mMain.getString(R.string.settings_shortcuts));
        waitUntil(() -> find(mMain, label) != null);
    }

    /** Adds the shortcut from Settings > Launcher Shortcuts and opens it as the launcher would. */
    private MainActivity pinAndOpen(String label) throws Exception {
        openShortcutsScreen(label);
        tap(mMain, label);
        // Takes entry 0, which relies on the tap having pinned one shortcut; the label check fails
        // the test if a different shortcut came back.
        ShortcutInfo pinned = shortcutManager().getPinnedShortcuts().get(0);
        assertEquals(label, pinned.getShortLabel().toString());

        // The activity gets a copy of the pinned intent, so changes it makes leave the shortcut's
        // own intent untouched.
        mOpened = openThroughSignIn(new Intent(pinned.getIntent()));
        return mOpened.get();
    }

    /** Opens the sign-in screen with the intent and then the main screen it hands on to. */
    private static ActivityController<MainActivity> openThroughSignIn(Intent intent) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // A one-element array lets the lambda store a value, since it can only capture effectively
        // final locals.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the same check
        // that ends the wait rather than being fetched again.
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Robolectric does not launch started activities itself, so the main screen is built here
        // from the intent login handed on, and setup takes it to resumed.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    @Test
    public void anUnlockShortcutOpenedFromTheLauncherUnlocksTheLock() throws Exception {
        MainActivity main = pinAndOpen("Unlock Front Door Lock");
        waitUntil(() -> {
            View lock = find(main, "Front Door Lock");
            // The status text sits in the same row as the name, found through the name view's
            // parent by device_status.
            return lock != null && "Unlocked".contentEquals(((TextView) ((View) lock.getParent()).findViewById(R.id.device_status)).getText());
        });
    }

    @Test
    public void aCameraShortcutStreamsThatCameraFullScreen() throws Exception {
        MainActivity main = pinAndOpen("View Driveway");
        final Intent[] next = new Intent[1];
        // The camera screen is started from the main screen, so its intent is caught the same way
        // as in openThroughSignIn.
        waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        Activity fullscreen = Robolectric.buildActivity(LandscapeFullscreenActivity.class, next[0]).setup().get();
        // The camera's frames from the server are drawn.
        waitUntil(() -> {
            ImageView frame = fullscreen.findViewById(R.id.image_view_16x9);
            return frame != null && frame.getDrawable() != null;
        });
    }

    @Test
    public void anArmingShortcutAsksWithTheStatesOptionsAndArmsThePartition() throws Exception {
        MainActivity main = pinAndOpen("Arm Stay");
        // The arming shortcut opens a dialog instead of sending the command at once, so the test
        // waits for it to show.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "Arm Stay: House"));
        // Ticking the night option before OK is why the expected state is Armed Night and not
        // Armed Stay.
        tap(find(dialog, mMain.getString(R.string.arming_dialog_night_arming_checkbox)));
        tap(find(dialog, mMain.getString(R.string.okay)));
        waitUntil(() -> {
            View system = find(main, "System");
            return system != null && "Armed Night".contentEquals(((TextView) ((View) system.getParent()).findViewById(R.id.device_status)).getText());
        });
    }

    @Test
    public void theArmingDialogKeepsTheTickedOptionShownAndSentAfterTheScreenTurns() throws Exception {
        MainActivity main = pinAndOpen("Arm Stay");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String night = mMain.getString(R.string.arming_dialog_night_arming_checkbox);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), night));

        Bundle state = new Bundle();
        // Pausing, saving into the Bundle, stopping and destroying mimics the activity being torn
        // down for a screen turn.
        mOpened.pause().saveInstanceState(state).stop().destroy();
        // The rebuilt activity gets the same intent and the saved state, so the dialog and its
        // ticked option must come back from the Bundle.
        MainActivity turned = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The checkbox is the control view beside the option's label, reached through the label's
        // parent.
        assertTrue(((CheckBox) ((View) find(dialog, night).getParent()).findViewById(R.id.control)).isChecked());
        tap(find(dialog, mMain.getString(R.string.okay)));
        waitUntil(() -> {
            // The new state is read from the rebuilt activity, since the old one was destroyed.
            View system = find(turned, "System");
            return system != null && "Armed Night".contentEquals(((TextView) ((View) system.getParent()).findViewById(R.id.device_status)).getText());
        });
    }

    @Test
    public void aShortcutDisabledBySignOutAndAddedAgainReportsItWasNotAdded() throws Exception {
        openShortcutsScreen("Unlock Front Door Lock");
        // Pins the shortcut without opening it; it is the only pinned entry when checked after
        // sign-in.
        tap(mMain, "Unlock Front Door Lock");

        // A login-as link ends the session, which disables the pinned shortcut, and keeps no
        // seamless login token, so the new session does not enable it again.
        mMain = openThroughSignIn(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://127.0.0.1/web/login-as?token=support-demo"))).get();
        waitUntil(() -> find(mMain, "Porch") != null);
        assertFalse(shortcutManager().getPinnedShortcuts().get(0).isEnabled());

        openShortcutsScreen("Unlock Front Door Lock");
        tap(mMain, "Unlock Front Door Lock");
        // Adding a shortcut that is pinned but disabled shows the shortcuts_not_added toast
        // instead of pinning it again.
        assertEquals(mMain.getString(R.string.shortcuts_not_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGarageShortcutIntentCarriesItsDoorAndStateAndRestoreEnablesOnlyTheSessionsCustomers() {
        Context context = RuntimeEnvironment.getApplication();
        GarageDoorItem door = new GarageDoorItem();
        door.setId(30);
        door.setGarageDoorName("Garage");
        // Both shortcuts point at door 30; this one is built with 12 and desired state 3, the
        // other with 125 and state 2.
        ShortcutInfo mine = new GarageDoorShortcutDetails(context, 4, 12, 0, "", door, 3).getShortcutInfo(context);
        ShortcutInfo other = new GarageDoorShortcutDetails(context, 4, 125, 1, "", door, 2).getShortcutInfo(context);

        // Rebuilding details from the intent proves the door id and desired state travel as
        // extras.
        GarageDoorShortcutDetails back = new GarageDoorShortcutDetails(mine.getIntent());
        assertEquals(30, back.getGarageDoorId());
        assertEquals(3, back.getGarageDoorDesiredState());
        // The intent carries 6 under ACTIVITY_TO_LAUNCH; the test pins that value.
        assertEquals(6, mine.getIntent().getIntExtra("ACTIVITY_TO_LAUNCH", -1));

        shortcutManager().requestPinShortcut(mine, null);
        shortcutManager().requestPinShortcut(other, null);
        // Both start disabled, so any enabled shortcut afterwards was enabled by restoreShortcuts.
        shortcutManager().disableShortcuts(Arrays.asList(mine.getId(), other.getId()));
        // The list holds only 12, so only the shortcut built with 12 should be enabled.
        new ShortcutPreferencesAdapter(context).restoreShortcuts(context, new ArrayList<>(Arrays.asList(12)));
        for (ShortcutInfo shortcut : shortcutManager().getPinnedShortcuts()) {
            if (shortcut.getId().equals(mine.getId())) {
                assertTrue(shortcut.isEnabled());
            } else {
                // Every other pinned shortcut, including the one built with 125, must still be
                // disabled.
                assertFalse(shortcut.isEnabled());
            }
        }
    }
}
