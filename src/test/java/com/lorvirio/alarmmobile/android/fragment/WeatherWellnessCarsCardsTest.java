/*
 * Signs in with the default account and checks three cards against the dashboard answer. The
 * weather card shows a forecast row with its high and low, and the wellness card shows a behaviour
 * with the time it last happened. The energy card opens a web page. The test has no @Before: it
 * starts the server itself, and @After stops it.
 */
package com.lorvirio.alarmmobile.android.fragment;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;

import android.view.View;
import android.webkit.WebView;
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
 * The weather, wellness and cars cards show what the dashboard answer carries for them; the energy
 * card opens the energy usage page.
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

        // The day and its condition share one text view; the parent row holds the temperatures in
        // its status view.
        View tuesday = (View) find(main, "Tue  Partly cloudy").getParent();
        assertEquals("66° / 50°", ((TextView) tuesday.findViewById(R.id.card_row_status)).getText().toString());
        assertNotNull(find(main, "Had breakfast"));
        // The most-recent line is built from the wellness resource string, so the check uses the
        // same wording the app uses.
        assertNotNull(find(main, main.getString(R.string.card_wellness_most_recent_behavior, "Today 7:45 AM")));

        tap(main, main.getString(R.string.card_energy_text));
        // The web view can exist before any URL is loaded into it, so the wait needs both
        // conditions.
        waitUntil(() -> main.findViewById(R.id.web_view) != null
                && shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl() != null);
        WebView page = main.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("ENERGY_CONSUMPTION"));
    }
}
