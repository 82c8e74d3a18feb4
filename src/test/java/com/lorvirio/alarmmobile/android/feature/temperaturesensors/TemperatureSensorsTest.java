/*
 * Signs in to an account file whose remote temperature sensors have no thermostat. It checks that
 * each sensor row shows its own reading and that no thermostats title appears. The server is
 * started inside the test rather than in a Before step, and is stopped after each test.
 */
package com.lorvirio.alarmmobile.android.feature.temperaturesensors;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The remote temperature sensors card of an account whose sensors have no thermostat.
 */
@RunWith(RobolectricTestRunner.class)
public class TemperatureSensorsTest {

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void theSensorsCardListsEachSensorInPlaceOfTheThermostatsCard() throws Exception {
        SignedInApp.startServer("stubs/server/account-sensors.json");
        MainActivity main = SignedInApp.signInToDashboard("demo", "demo1234", "Attic");

        // Each row is reached through the parent of its name label, so the rts_temp lookup is
        // scoped to that row: Attic must read 82° and Bedroom 67°, not whichever reading comes
        // first on screen.
        View attic = (View) find(main, "Attic").getParent();
        assertEquals("82°", ((TextView) attic.findViewById(R.id.rts_temp)).getText().toString());
        View bedroom = (View) find(main, "Bedroom").getParent();
        assertEquals("67°", ((TextView) bedroom.findViewById(R.id.rts_temp)).getText().toString());
        assertNull(find(main, main.getString(R.string.menu_thermostats)));
    }
}
