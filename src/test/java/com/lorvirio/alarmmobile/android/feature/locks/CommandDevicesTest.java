/*
 * Robolectric tests that sign in to the demo account and command locks, a garage door, an access
 * reader and a water valve, then poll until the shown status changes. statusOf finds a device's
 * name, goes to its parent row and reads a status view by id; different cards use different ids.
 * command taps the device, then the command in the overlay, and waits for device_status to match
 * the expected string. The same string resource can name both a command and a state, as with the
 * garage door's open.
 */
package com.lorvirio.alarmmobile.android.feature.locks;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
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
 * Locks, garage doors, access readers and water valves commanded from the dashboard's cards,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandDevicesTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        // Sign-in is given Back Door Lock, the first device these tests read.
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Back Door Lock");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    /** The status shown beside the device's name. */
    private String statusOf(String device, int statusId) {
        // Throws if the device's name is not on screen, since find then returns null.
        View row = (View) find(mMain, device).getParent();
        return ((TextView) row.findViewById(statusId)).getText().toString();
    }

    /** Taps the device, then the overlay's command, and waits for the card to show the state. */
    private void command(String device, int commandText, int stateText) throws Exception {
        tap(mMain, device);
        tap(mMain, mMain.getString(commandText));
        // The check compares strings, so it passes as soon as the card shows the new state,
        // whatever the overlay does.
        waitUntil(() -> mMain.getString(stateText).equals(statusOf(device, R.id.device_status)));
    }

    @Test
    public void aLockLocksFromTheCardAndTheLocksScreenShowsIt() throws Exception {
        assertEquals(mMain.getString(R.string.unlocked), statusOf("Back Door Lock", R.id.device_status));
        command("Back Door Lock", R.string.lock, R.string.locked);

        tap(mMain, mMain.getString(R.string.menu_locks));
        // No Unlocked text left anywhere shows the locks screen replaced the dashboard, and Back
        // Door Lock reads Locked there.
        waitUntil(() -> find(mMain, mMain.getString(R.string.unlocked)) == null
                && mMain.getString(R.string.locked).equals(statusOf("Back Door Lock", R.id.device_status)));
    }

    @Test
    public void aGarageDoorOpensFromTheCard() throws Exception {
        command("Garage", R.string.open, R.string.open);
    }

    @Test
    public void anAccessReaderUnlocksFromTheCard() throws Exception {
        command("Lobby Door", R.string.unlock, R.string.unlocked);
    }

    @Test
    public void theAccessControlScreenShowsTheFetchedReaderWhenNoneWasCachedAndUnlocksIt() throws Exception {
        // No reader list is cached when the screen opens: it fetches the list itself.
        AlarmMobile.getApplicationInstance().clearCachedResponse(GetReadersListResponse.class);
        tap(mMain, mMain.getString(R.string.menu_access_control));
        waitUntil(() -> mMain.findViewById(R.id.no_readers_found_text) != null && find(mMain, "Lobby Door") != null);
        // The no-readers text exists in the layout but stays gone once a reader was fetched.
        assertEquals(View.GONE, mMain.findViewById(R.id.no_readers_found_text).getVisibility());

        // The only reader is selected: Unlock asks to confirm and unlocks it.
        tap(mMain, mMain.getString(R.string.unlock));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                mMain.getString(R.string.reader_dialog_confirmation_button_positive)));
        // The access control screen shows a reader's state in current_status_text, not
        // device_status.
        waitUntil(() -> mMain.getString(R.string.unlocked).equals(statusOf("Lobby Door", R.id.current_status_text)));
    }

    @Test
    public void aSceneClosesTheWaterValveAndTheWaterCardShowsIt() throws Exception {
        // The valve's state is in water_status; the Leaving scene closes it.
        assertEquals("Open", statusOf("Main Water", R.id.water_status));
        tap(mMain, "Leaving");
        waitUntil(() -> "Closed".equals(statusOf("Main Water", R.id.water_status)));
    }
}
