/*
 * Drives the audio screen end to end under Robolectric. Each test starts the StubServer from an
 * account file, signs in to the dashboard through SignedInApp and taps the audio menu entry. It
 * then taps buttons by their text and polls the views until the state the server sends back is
 * shown. The opened MainActivity is kept in mMain so the text helper can read views by id. The
 * server is stopped after every test, so the next one starts from its own account file.
 */
package com.lorvirio.alarmmobile.android.feature.audio;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The audio screen from the dashboard's audio card, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Set by openAudio. text() reads from it, so openAudio must run first in each test.
     */
    private MainActivity mMain;

    /** Signs in and opens the audio card's screen. */
    private void openAudio(String accountFile, String user, String password, String controller) throws Exception {
        // The server must be running with the account's data before sign-in, because sign-in and
        // the dashboard load from it.
        SignedInApp.startServer(accountFile);
        mMain = SignedInApp.signInToDashboard(user, password, controller);
        tap(mMain, mMain.getString(R.string.menu_audio));
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    private String text(int id) {
        // Casts the found view to TextView, so the id must belong to a TextView on the screen
        // mMain is showing.
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    @Test
    public void aZonePausesSkipsAndChangesSource() throws Exception {
        openAudio(Account.DEFAULT_FILE, "demo", "demo1234", "Living Room Speakers");
        // The track title comes from the server's reply, so its appearance marks the zone as
        // loaded before the button label is checked.
        waitUntil(() -> find(mMain, "Morning Jazz") != null);
        assertEquals("Pause", text(R.id.audio_play_pause));
        tap(mMain, "Pause");
        // The label flips only after the server answers, so it is polled rather than asserted
        // right after the tap.
        waitUntil(() -> "Play".equals(text(R.id.audio_play_pause)));

        // skipping plays the next track
        tap(mMain, "Next");
        // Both parts must hold together: the next track's title and the button back at Pause,
        // which means playback goes on with the new track.
        waitUntil(() -> "Blue in Green".equals(text(R.id.audio_track_line1)) && "Pause".equals(text(R.id.audio_play_pause)));

        tap(mMain, "Source");
        tap(mMain, "TV Sound");
        waitUntil(() -> "TV Sound".equals(text(R.id.audio_source_name)));

        // only the chosen zone changed source: the kitchen still plays the radio
        tap(mMain, "Living Room");
        // Tapping the shown zone's name and then the other zone's name switches the screen to that
        // zone.
        tap(mMain, "Kitchen");
        waitUntil(() -> "Radio".equals(text(R.id.audio_source_name)));
    }

    @Test
    public void aNetworkSearchSetsUpTheControllersItFinds() throws Exception {
        openAudio("src/test/resources/server/audio-setup-account.json", "listener", "listener2468", "Den Speakers");
        // The controller has no rooms yet, so the set-up screen opens and searches the network.
        waitUntil(() -> find(mMain, mMain.getString(R.string.audio_search)) != null);
        tap(mMain, mMain.getString(R.string.audio_search));
        // The continue button is waited for before it is tapped, because it appears only after the
        // search has run.
        waitUntil(() -> find(mMain, mMain.getString(R.string.audio_continue)) != null);
        tap(mMain, mMain.getString(R.string.audio_continue));
        // After set-up the room is listed and its source reads Radio.
        waitUntil(() -> find(mMain, "Den") != null && "Radio".equals(text(R.id.audio_source_name)));
    }
}
