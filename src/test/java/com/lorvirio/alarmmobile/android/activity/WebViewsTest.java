/*
 * Robolectric tests of the app's web pages, run against the stub server after signing in to the
 * dashboard. A page counts as loaded when the shadow WebView's last URL contains the expected part
 * and the progress bar is no longer visible. The tests open an event message page and then the
 * about page through the options menu. They also open an address where nothing listens, and route
 * a scanned barcode back into a page as script. The server starts before each test and stops after
 * it.
 */
package com.lorvirio.alarmmobile.android.activity;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.tap;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Web pages: a page whose URL the service gives, the about page, a page that cannot be reached,
 * and a barcode scanned for a page's field, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewsTest {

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

    private static ShadowWebView webViewOf(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    private static boolean loaded(Activity activity, String url) {
        View progress = activity.findViewById(R.id.web_view_progress_bar);
        // The null check comes first because the web view may not exist yet. contains lets extra
        // text such as a query follow the path, and a progress bar that is GONE or INVISIBLE both
        // count as finished.
        return activity.findViewById(R.id.web_view) != null && webViewOf(activity).getLastLoadedUrl() != null
                && webViewOf(activity).getLastLoadedUrl().contains(url) && progress.getVisibility() != View.VISIBLE;
    }

    @Test
    public void theEventMessagePageAndTheAboutPageLoad() throws Exception {
        waitUntil(() -> SignedInApp.find(mMain, "Your system was armed") != null);
        tap(mMain, "Your system was armed");
        // Tapping the event's text opens its detail page, whose URL contains this path.
        waitUntil(() -> loaded(mMain, "/WebView/EVENT_MESSAGE_DETAIL"));

        mMain.onBackPressed();
        mMain.invalidateOptionsMenu();
        // Back returns to the dashboard and invalidateOptionsMenu asks for a new menu; idling the
        // looper runs that rebuild before getOptionsMenu reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(mMain).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by their visible title, using contentEquals because getTitle
            // returns a CharSequence. Each matching item is selected.
            if (mMain.getString(R.string.menu_about).contentEquals(menu.getItem(i).getTitle())) {
                mMain.onOptionsItemSelected(menu.getItem(i));
            }
        }
        waitUntil(() -> loaded(mMain, AlarmMobileSettings.aboutUrl));
    }

    @Test
    public void theWebSiteFilesAreCachedOnceTheDashboardOpens() throws Exception {
        // The cacher asked for the web site's address and loads it out of sight; for an hour
        // it does not ask again.
        waitUntil(() -> AlarmMobile.getApplicationInstance().getWebUrlCacher().cachedFilesUpToDate());
    }

    @Test
    public void aPageThatCannotBeReachedShowsTheErrorInsteadOfThePage() throws Exception {
        // Port 1 on the loopback address refuses the connection, so the page must hide the web
        // view and show its error text instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmWebViewActivity.class)
                .setData(Uri.parse("https://127.0.0.1:1/unreachable"));
        AlarmWebViewActivity page = Robolectric.buildActivity(AlarmWebViewActivity.class, intent).setup().get();
        waitUntil(() -> page.findViewById(R.id.web_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_view_error_text).getVisibility());
    }

    @Test
    public void aBarcodeScannedForAPageGoesIntoTheFieldItNames() throws Exception {
        // The test declares a camera and grants the camera permission before the page asks for a
        // scan.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmWebViewActivity.class)
                .setData(Uri.parse(AlarmMobileSettings.aboutUrl));
        AlarmWebViewActivity page = Robolectric.buildActivity(AlarmWebViewActivity.class, intent).setup().get();

        // The targetField query value names the page field that should receive the scanned text.
        page.handleAppAction("alarmapp://barcode?targetField=serial");
        // Stands in for the scanner's answer: the IntentIntegrator request code, with the code
        // text under the SCAN_RESULT extra.
        page.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ZX-4471"));

        String script = webViewOf(page).getLastEvaluatedJavascript();
        // The script itself is the failure message, so a failing run shows what was evaluated.
        assertTrue(script, script.contains("\"serial\"") && script.contains("\"ZX-4471\""));
    }
}
