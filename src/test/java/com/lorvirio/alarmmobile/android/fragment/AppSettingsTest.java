/*
 * Drives the signed-in app's settings screen through its options menu and checks what each setting
 * does afterwards. A passcode set here is asked for by a fresh login screen, and five wrong
 * entries fall back to the password form. Push notifications stay On across a second sign-in, the
 * Users row loads the user management web page, and a chosen language changes how the billing page
 * formats amounts. Each test starts from a dashboard signed in by the @Before method, and the
 * @After method stops the stub server, so no server state carries from one test to the next.
 */
package com.lorvirio.alarmmobile.android.fragment;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's settings from the menu against the stand-in: the passcode, asked for when the app is
 * opened again, and push notifications to this phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * The dashboard activity signed in before each test; the helpers below look up and tap views
     * in its window.
     */
    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        // Sign-in returns only once the dashboard shows "Porch", so every test starts with the
        // dashboard content already loaded.
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Porch");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
        // Resets the JVM default locale so that a language chosen in one test does not change how
        // the next test formats text.
        java.util.Locale.setDefault(java.util.Locale.US);
    }

    private void openSettings(MainActivity main) throws Exception {
        // The options menu may not exist right after sign-in; invalidating it on every poll makes
        // the activity rebuild it until the shadow reports one.
        waitUntil(() -> {
            main.invalidateOptionsMenu();
            return shadowOf(main).getOptionsMenu() != null;
        });
        Menu menu = shadowOf(main).getOptionsMenu();
        // Items are matched by their title text against the settings string rather than by id, so
        // the match follows the current locale's resources.
        for (int i = 0; i < menu.size(); i++) {
            if (main.getString(R.string.settings).contentEquals(menu.getItem(i).getTitle())) {
                main.onOptionsItemSelected(menu.getItem(i));
            }
        }
        // The "Time Zone" row is taken as the sign that the settings list has been drawn.
        waitUntil(() -> find(main, "Time Zone") != null);
    }

    /** The On or Off under the setting's title. */
    private String valueOf(Activity activity, String setting) {
        // Goes from the title view up to its row and reads the subtitle in that row; if no visible
        // view shows the title, find returns null and this throws a NullPointerException.
        View row = (View) find(activity, setting).getParent();
        return ((TextView) row.findViewById(R.id.settings_subtitle)).getText().toString();
    }

    private void setPasscode(String passcode) throws Exception {
        openSettings(mMain);
        tap(mMain, "Passcode");
        // The second tap comes only after the list shows "Off", and it is the one expected to open
        // the entry dialog.
        waitUntil(() -> find(mMain, "Off") != null);
        tap(mMain, "Passcode");
        // The dialog opens asynchronously; the most recently created dialog is taken to be the
        // passcode dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(android.R.id.input)).setText(passcode);
        // Done submits the text; callers then check whether the row turns On or an error dialog
        // appears.
        tap(find(dialog, "Done"));
    }

    /** The app opened again from the launcher, with the session kept. */
    private LoginActivity reopen() {
        // Builds a new login activity on top of the stored app state, the way a relaunch would;
        // tests look at which layout it shows, the keypad or the credentials form.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void enter(Activity login, String passcode) throws Exception {
        for (char digit : passcode.toCharArray()) {
            // Each digit is tapped on the keypad by its label, so the keypad must show one view
            // whose text or description is that digit.
            tap(find(login.findViewById(R.id.login_passcode_keypad), String.valueOf(digit)));
        }
        // The keypad reports four digits after a short pause.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    @Test
    public void aPasscodeSetIsAskedForWhenTheAppIsOpenedAgain() throws Exception {
        setPasscode("1234");
        waitUntil(() -> "On".equals(valueOf(mMain, "Passcode")));

        LoginActivity login = reopen();
        // With a passcode stored, the reopened login shows the keypad layout instead of the
        // credentials form.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_passcode_layout).getVisibility());
        enter(login, "1111");
        // After one wrong entry of 1111, the message expected is the wrong-passcode string
        // formatted with the number 4.
        assertEquals(login.getString(R.string.passcode_wrong, 4),
                ((TextView) login.findViewById(R.id.login_passcode_message)).getText().toString());
        enter(login, "1234");
        // The right code starts MainActivity; only the started intent is checked, and the activity
        // itself is never built.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fiveWrongPasscodesAskForThePasswordAndOnlyFourDigitsAreTaken() throws Exception {
        // 12a4 contains a letter, so the dialog shows the invalid-passcode message and the row
        // stays Off after the dialog is dismissed.
        setPasscode("12a4");
        waitUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                mMain.getString(R.string.passcode_invalid)) != null);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Off", valueOf(mMain, "Passcode"));

        ((View) find(mMain, "Passcode").getParent()).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.input) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(android.R.id.input)).setText("4321");
        tap(find(dialog, "Done"));
        waitUntil(() -> "On".equals(valueOf(mMain, "Passcode")));

        LoginActivity login = reopen();
        // Five wrong codes in a row; each enter() call idles 300 ms, so every four-digit code is
        // reported on its own.
        for (int i = 0; i < 5; i++) {
            enter(login, "0000");
        }
        // After the fifth failure the credentials layout shows and no activity is started.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_credentials_layout).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The session and its passcode are gone: the next opening asks for the password.
        assertEquals(View.VISIBLE, reopen().findViewById(R.id.login_credentials_layout).getVisibility());
    }

    @Test
    public void pushNotificationsTurnedOnAreReadBackAfterTheNextSignIn() throws Exception {
        openSettings(mMain);
        // Push notifications start Off for the default account; the wait after the tap covers the
        // round trip to the server.
        assertEquals("Off", valueOf(mMain, "Push Notifications"));
        tap(mMain, "Push Notifications");
        waitUntil(() -> "On".equals(valueOf(mMain, "Push Notifications")));

        // A second sign-in through a new login activity; "On" here comes from the settings read
        // during this sign-in, so it shows the choice was stored.
        MainActivity again = SignedInApp.signInToDashboard("demo", "demo1234", "Porch");
        openSettings(again);
        assertNotNull(find(again, "Push Notifications"));
        assertEquals("On", valueOf(again, "Push Notifications"));
    }

    @Test
    public void theUsersPageOpensAndTheLoginInformationPageIsNotOfferedWithoutItsPermission() throws Exception {
        openSettings(mMain);
        // find returns null for views that are missing or hidden, so this checks that no visible
        // Login Information row is offered to this user.
        assertNull(find(mMain, "Login Information"));
        tap(mMain, "Users");
        // The Users row opens an in-app web view; the wait ends once its last loaded URL contains
        // the users management path.
        waitUntil(() -> mMain.findViewById(R.id.web_view) != null
                && shadowOf((android.webkit.WebView) mMain.findViewById(R.id.web_view)).getLastLoadedUrl() != null
                && shadowOf((android.webkit.WebView) mMain.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/WebView/USERS_MANAGEMENT"));
    }

    @Test
    public void theLanguageChosenIsKeptAndAmountsAndDatesFollowIt() throws Exception {
        openSettings(mMain);
        // The language dialog lists locales by their display names; picking one and confirming
        // with OK stores the choice.
        tap(mMain, "Language");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "English (Canada)") != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "English (Canada)"));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        waitUntil(() -> find(mMain, "English (Canada)") != null);
        // Choosing English (Canada) leaves CA as the preferred country in the locale preferences.
        assertEquals("CA", mMain.getApplicationInstance().getLocalePreferencesAdapter().getPreferredCountry());

        // The menu is read again without invalidating it, because openSettings has already made
        // sure it exists.
        Menu menu = shadowOf(mMain).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (mMain.getString(R.string.billing_title).contentEquals(menu.getItem(i).getTitle())) {
                mMain.onOptionsItemSelected(menu.getItem(i));
            }
        }
        // With the Canadian locale, the billing page writes the amount with a US$ prefix and the
        // date in that locale's abbreviated form.
        waitUntil(() -> find(mMain, "US$42.49 past due since Dec. 5, 2026") != null);
    }
}
