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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The audio screen from the dashboard's audio card, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Living Room Speakers");
        tap(mMain, mMain.getString(R.string.menu_audio));
        waitUntil(() -> find(mMain, "Morning Jazz") != null);
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    private String text(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    @Test
    public void aZonePausesSkipsAndChangesSource() throws Exception {
        assertEquals("Pause", text(R.id.audio_play_pause));
        tap(mMain, "Pause");
        waitUntil(() -> "Play".equals(text(R.id.audio_play_pause)));

        // skipping plays the next track
        tap(mMain, "Next");
        waitUntil(() -> "Blue in Green".equals(text(R.id.audio_track_line1)) && "Pause".equals(text(R.id.audio_play_pause)));

        tap(mMain, "Source");
        tap(mMain, "TV Sound");
        waitUntil(() -> "TV Sound".equals(text(R.id.audio_source_name)));

        // only the chosen zone changed source: the kitchen still plays the radio
        tap(mMain, "Living Room");
        tap(mMain, "Kitchen");
        waitUntil(() -> "Radio".equals(text(R.id.audio_source_name)));
    }
}
