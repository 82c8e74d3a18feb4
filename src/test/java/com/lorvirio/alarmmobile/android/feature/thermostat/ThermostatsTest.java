/*
 * Works the thermostats card of the default account: mode, fan and set points from the card, the
 * Auto gap between heat and cool points, the set-up link to the wizard page, and how set points
 * are rounded to a thermostat's step. The Before step signs in and waits for the Hallway text;
 * shown reads a view's text and choose taps an entry in the dialog on top. The After step stops
 * the stub server.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Thermostats from the thermostats card against the stand-in server, and the set point rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatsTest {

    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Hallway");
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    /**
     * Throws if the id is missing or the view is not a TextView, which fails the test rather than
     * returning a value.
     */
    private String shown(int id) {
        return ((TextView) mMain.findViewById(id)).getText().toString();
    }

    /** Picks the text in the dialog that is showing. */
    private static void choose(String text) throws Exception {
        // Dialogs open after the tap that asks for them, so this polls until the latest dialog is
        // showing and holds the text; only that latest dialog is searched.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    @Test
    public void theModeFanAndSetPointsChangeFromTheCard() throws Exception {
        assertEquals("Inside: 69°", shown(R.id.thermostat_current_temperature));
        assertEquals("68°", shown(R.id.thermostat_upper_bound_value));

        // Before Auto a single point, 68, shows in the upper field; after Auto the lower field
        // takes 68 and the upper 76.
        tap(mMain.findViewById(R.id.thermostat_mode));
        choose(mMain.getString(R.string.auto));
        waitUntil(() -> "Auto".equals(shown(R.id.thermostat_mode)));
        assertEquals("68°", shown(R.id.thermostat_lower_bound_value));
        assertEquals("76°", shown(R.id.thermostat_upper_bound_value));

        tap(mMain.findViewById(R.id.thermostat_fan_mode_glyph));
        choose(mMain.getString(R.string.on));
        waitUntil(() -> find(mMain, "Fan: On") != null);

        // The command goes out once the presses stop; the list it answers keeps the new point.
        tap(mMain.findViewById(R.id.thermostat_upper_bound_down));
        tap(mMain.findViewById(R.id.thermostat_upper_bound_down));
        // Two presses have already moved the cool point from 76 to 74 on screen, ahead of any
        // command going out.
        assertEquals("74°", shown(R.id.thermostat_upper_bound_value));
        // The thermostats screen fetches the list again and shows what the server holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(mMain.findViewById(R.id.thermostat_mode_glyph));
        // The lights title vanishing shows the dashboard has been left, so the 74 read here comes
        // from the refetched list.
        waitUntil(() -> find(mMain, mMain.getString(R.string.menu_lights)) == null
                && "74°".equals(shown(R.id.thermostat_upper_bound_value)));
        assertEquals("Auto", shown(R.id.thermostat_mode));
        assertEquals("Fan: On", mMain.findViewById(R.id.thermostat_fan_mode_glyph).getContentDescription());
    }

    @Test
    public void autoModeKeepsTheSetPointsThreeDegreesApart() throws Exception {
        tap(mMain.findViewById(R.id.thermostat_mode));
        choose(mMain.getString(R.string.auto));
        waitUntil(() -> "Auto".equals(shown(R.id.thermostat_mode)));
        View raiseHeat = mMain.findViewById(R.id.thermostat_lower_bound_up);
        // 68 and 76: the heat point rises to 73 and stops there, 3 below the cool point.
        for (int i = 0; i < 6; i++) {
            tap(raiseHeat);
        }
        // Five of the six taps take 68 to 73, three under 76; the sixth meets a disabled button.
        // The cool point's down button is disabled as well, since lowering it would close the same
        // gap.
        assertEquals("73°", shown(R.id.thermostat_lower_bound_value));
        assertFalse(raiseHeat.isEnabled());
        assertFalse(mMain.findViewById(R.id.thermostat_upper_bound_down).isEnabled());
    }

    @Test
    public void aThermostatToSetUpOpensTheSetupWizardPage() throws Exception {
        // The web view may be created after the tap, so the wait checks both that it exists and
        // that it has loaded a URL.
        tap(find(mMain, mMain.getString(R.string.thermostat_set_up)));
        waitUntil(() -> mMain.findViewById(R.id.web_view) != null
                && shadowOf((WebView) mMain.findViewById(R.id.web_view)).getLastLoadedUrl() != null);
        WebView page = mMain.findViewById(R.id.web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("THERMOSTAT_SETUP_WIZARD") && url.contains("SpecificId=52"));
    }

    @Test
    public void setPointsShowInTheThermostatsSteps() {
        // Points round to the nearest step: 72.3 lies 0.2 from 72.5 and 0.3 from 72.0, so 72.5.
        // Half steps keep one decimal even on a whole number, while step 1 takes 72.6 to 73 with
        // none.
        assertEquals("72.5", ThermostatUtils.formatSetpointWithStepValue(72.3, 0.5));
        assertEquals("72.0", ThermostatUtils.formatSetpointWithStepValue(72.0, 0.5));
        assertEquals("73", ThermostatUtils.formatSetpointWithStepValue(72.6, 1));
        assertEquals("72", ThermostatUtils.formatTemperature(71.5, false, "%1$s°"));
    }
}
