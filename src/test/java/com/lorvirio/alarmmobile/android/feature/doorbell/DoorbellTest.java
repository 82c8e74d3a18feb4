/*
 * Checks that the doorbell screen's live button starts DoorbellStreamActivity and that the stream
 * offers only the doorbell, against the stub server with the default account. The test opens the
 * doorbell screen from the dashboard card and then builds the started activity itself from the
 * intent that was recorded. doorbellCardRow, which finds the card row, is shared with
 * DoorbellSettingsTest.
 */
package com.lorvirio.alarmmobile.android.feature.doorbell;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.DoorbellStreamActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The doorbell card, its tabs and the doorbell's own stream, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Front Door Doorbell");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void theDoorbellsLiveButtonStreamsTheDoorbellNotAnotherCamera() throws Exception {
        tap(doorbellCardRow(mMain.getWindow().getDecorView()));
        waitUntil(() -> mMain.findViewById(R.id.doorbell_page_live_button) != null);
        tap(mMain.findViewById(R.id.doorbell_page_live_button));
        final Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent. getNextStartedActivity takes it out of the
        // queue, so it must be stored by the same poll that found it.
        waitUntil(() -> (started[0] = shadowOf(mMain).getNextStartedActivity()) != null);
        assertEquals(DoorbellStreamActivity.class.getName(), started[0].getComponent().getClassName());

        // Robolectric only records the start, so the stream activity is built and set up here from
        // the intent that was captured.
        Activity stream = Robolectric.buildActivity(DoorbellStreamActivity.class, started[0]).setup().get();
        // Only the doorbell is offered, though the camera list holds the other cameras.
        waitUntil(() -> find(stream, "Front Door Doorbell") != null);
        // Driveway is another camera of the account; its absence shows the stream lists only the
        // doorbell.
        assertEquals(null, find(stream, "Driveway"));
    }

    /** The doorbell card's row; the video card shows the same name under the doorbell's frame. */
    static View doorbellCardRow(View view) {
        // Searches depth-first, a view before its children, and returns the first match or null. A
        // view matches only by the card_row_name id with the exact text, which passes over the
        // video card's label of the same name.
        if (view.getId() == R.id.card_row_name && "Front Door Doorbell".contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = doorbellCardRow(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
