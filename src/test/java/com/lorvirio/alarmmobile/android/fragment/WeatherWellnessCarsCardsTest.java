package com.lorvirio.alarmmobile.android.fragment;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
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
 * The weather, wellness and cars cards show what the dashboard answer carries for them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWellnessCarsCardsTest {

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void theCardsShowTheForecastBehavioursAndCars() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        MainActivity main = SignedInApp.signInToDashboard("demo", "demo1234", "Family SUV");

        View tuesday = (View) find(main, "Tue  Partly cloudy").getParent();
        assertEquals("66° / 50°", ((TextView) tuesday.findViewById(R.id.card_row_status)).getText().toString());
        assertNotNull(find(main, "Had breakfast"));
        assertNotNull(find(main, main.getString(R.string.card_wellness_most_recent_behavior, "Today 7:45 AM")));
    }
}
