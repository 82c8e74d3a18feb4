/*
 * Robolectric tests that sign in to the demo account, drive the light rows, the lights screen, the
 * colour options and a scene card, and poll with waitUntil until the dimmer labels or a toast show
 * the result. levelOf reads the dimmer label from the row that holds a light's name, and most
 * checks compare it with percentages the server returns. The last test calls
 * LightsUtils.getDimmingValueFromLightItem directly and traces how on state, dimming support and
 * push-button kind choose its result.
 */
package com.lorvirio.alarmmobile.android.feature.lights;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.android.util.LightsUtils;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Lights from the lights card, the lights screen and the colour options, and scenes from the
 * scenes card, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LightsTest {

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

    /** The dimmer label of the light's row. */
    private String levelOf(String light) {
        // The row is the parent of the name view; a light not shown makes find return null, and
        // this line then throws.
        View row = (View) find(mMain, light).getParent();
        return ((TextView) row.findViewById(R.id.light_row_light_dimmer_label)).getText().toString();
    }

    @Test
    public void aLightTurnsOnAndDimsFromTheCard() throws Exception {
        // Porch starts off, so its label reads 0%.
        assertEquals("0%", levelOf("Porch"));
        tap(mMain, "Turn on Porch");
        waitUntil(() -> "100%".equals(levelOf("Porch")));

        SeekBar dimmer = ((View) find(mMain, "Porch").getParent()).findViewById(R.id.light_row_light_dimmer);
        // setProgress alone reports a change that is not from the user, so the start and stop
        // tracking calls mimic a real drag around it.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(dimmer).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(dimmer);
        dimmer.setProgress(40);
        listener.onStopTrackingTouch(dimmer);
        // The dashboard fetched again shows the level the server now holds.
        tap(mMain, mMain.getString(R.string.menu_lights));
        // Waiting for Downstairs confirms the lights screen has loaded before Porch's label is
        // read, so 40% comes from the refetched data.
        waitUntil(() -> find(mMain, "Downstairs") != null && "40%".equals(levelOf("Porch")));
    }

    @Test
    public void theLightsScreenTurnsAGroupAndAllLightsOff() throws Exception {
        tap(mMain, mMain.getString(R.string.menu_lights));
        waitUntil(() -> find(mMain, "Downstairs") != null);
        assertEquals("60%", levelOf("Living Room"));

        tap(mMain, "Turn off All Lights");
        waitUntil(() -> ShadowToast.showedToast(mMain.getString(R.string.command_was_sent)));
        // A pull fetches the lights again.
        SwipeRefreshLayout pull = mMain.findViewById(R.id.lights_swipe_refresh_view);
        // SwipeRefreshLayout has no public getter for its listener, so the private mListener field
        // is read to run the same refresh a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitUntil(() -> "0%".equals(levelOf("Living Room")));

        // The group row opens the group's own screen, which lists only its lights.
        tap(mMain, "Downstairs");
        // Porch absent and Kitchen present shows that only the group's own lights are listed.
        waitUntil(() -> find(mMain, "Porch") == null && find(mMain, "Kitchen") != null);
    }

    @Test
    public void aColourChosenForAColourLightIsSentAndShown() throws Exception {
        View row = (View) find(mMain, "Porch").getParent();
        // Tapping the light's glyph opens the colour options instead of switching the light.
        tap(row.findViewById(R.id.light_row_light_glyph_frame));
        waitUntil(() -> mMain.findViewById(R.id.light_color_white_presets_layout) != null);
        View warmest = ((ViewGroup) mMain.findViewById(R.id.light_color_white_presets_layout)).getChildAt(0);
        tap(warmest);
        // The selected marker shows right after the tap, before the server answers; the toast then
        // confirms the command went out.
        assertEquals(View.VISIBLE, warmest.findViewById(R.id.light_color_preset_selected_view).getVisibility());
        waitUntil(() -> ShadowToast.showedToast(mMain.getString(R.string.command_was_sent)));
    }

    @Test
    public void aSceneRunsAndTheCardsShowWhatItSet() throws Exception {
        assertEquals("60%", levelOf("Living Room"));
        tap(mMain, "Good Night");
        // One scene changes two cards: Living Room drops from 60% to 0% and the security card
        // shows armed stay.
        waitUntil(() -> "0%".equals(levelOf("Living Room")) && find(mMain, mMain.getString(R.string.armed_stay)) != null);
    }

    @Test
    public void theDimmingValueFollowsTheLightsStateAndKind() {
        LightItem light = new LightItem();
        light.setLightLevel(70);
        // A light that is off gives 0 even with a level of 70 set.
        assertEquals(0, LightsUtils.getDimmingValueFromLightItem(light));
        light.setLightOnState(true);
        light.setSupportsDimming(true);
        assertEquals(70, LightsUtils.getDimmingValueFromLightItem(light));
        light.setSupportsDimming(false);
        // A light that is on but cannot dim gives 0xFF, not its level.
        assertEquals(0xFF, LightsUtils.getDimmingValueFromLightItem(light));
        light.setLightOnState(false);
        light.setIsPushButton(true);
        // A push-button light gives 0xFF even while off.
        assertEquals(0xFF, LightsUtils.getDimmingValueFromLightItem(light));
    }
}
