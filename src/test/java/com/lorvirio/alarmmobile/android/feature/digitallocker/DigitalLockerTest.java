/*
 * Opens the digital locker from the activity's options menu after signing in against the stub
 * server with the default account, then checks that an item shows its fields and keeps its
 * password masked until tapped. The menu item is found by its title string, not by its position.
 */
package com.lorvirio.alarmmobile.android.feature.digitallocker;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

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
 * The digital locker from the menu against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalLockerTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Porch");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void theItemsShowWithTheirFieldsAndASecretOnlyWhenTapped() throws Exception {
        // Invalidating on each poll asks for the options menu again, until Robolectric's shadow
        // holds one.
        waitUntil(() -> {
            mMain.invalidateOptionsMenu();
            return shadowOf(mMain).getOptionsMenu() != null;
        });
        Menu menu = shadowOf(mMain).getOptionsMenu();
        // Every item whose title equals the locker title is selected. If none matches, nothing
        // opens and the wait below fails.
        for (int i = 0; i < menu.size(); i++) {
            if (mMain.getString(R.string.digital_locker_title).contentEquals(menu.getItem(i).getTitle())) {
                mMain.onOptionsItemSelected(menu.getItem(i));
            }
        }
        waitUntil(() -> find(mMain, "Home Wi-Fi (Router)") != null);
        assertNotNull(find(mMain, "Location: Basement closet"));
        // Before the tap, the password appears only in masked form, so its clear text must not be
        // found.
        assertNull(find(mMain, "Password: blue-kettle-42"));

        tap(mMain, "Password: ••••••");
        assertNotNull(find(mMain, "Password: blue-kettle-42"));
    }
}
