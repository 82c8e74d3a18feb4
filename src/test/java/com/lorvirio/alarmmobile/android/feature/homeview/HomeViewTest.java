package com.lorvirio.alarmmobile.android.feature.homeview;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The home view from the menu: the floor plan page the stand-in names, and the device dialogs its
 * icons open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {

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

    /** Opens the home view from the menu and taps the Porch light's icon on its floor plan. */
    private void openPorchDialog() throws Exception {
        // The wait below is what shows that this item opened the home view.
        shadowOf(mMain).clickMenuItem(8);
        waitUntil(() -> mMain.findViewById(R.id.web_view) != null
                && String.valueOf(shadowOf((WebView) mMain.findViewById(R.id.web_view)).getLastLoadedUrl()).endsWith("HomeView/FloorPlan"));

        // The page tells of a tap on the Porch light's icon; its tags are a JSON text of their own.
        Object page = shadowOf((WebView) mMain.findViewById(R.id.web_view)).getJavascriptInterface("HomeViewJavascriptInterface");
        // setAccessible lets the call go through even if the interface's class is not accessible
        // from this package.
        Method onIconClick = page.getClass().getMethod("onIconClick", String.class);
        onIconClick.setAccessible(true);
        onIconClick.invoke(page, "{\"deviceId\": 40, \"deviceTags\": {\"tags\": \"{\\\"deviceTypeEnum\\\": 28}\"}}");
        // The dialog counts once it shows the device's name.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Porch") != null);
    }

    @Test
    public void theHomeViewLoadsItsFloorPlanAndAnIconOpensItsDevicesDialog() throws Exception {
        openPorchDialog();
    }

    @Test
    public void onInTheLightDialogClosesItWhenTheCachedLightsLackTheLight() throws Exception {
        openPorchDialog();
        // The cached lights are gone, as for a dialog restored after the process was killed.
        ((AlarmApplication) mMain.getApplication()).clearCachedResponse(GetLightsListResponse.class);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "On"));
        // With the light missing from the cache, On closes the dialog instead of acting on it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
