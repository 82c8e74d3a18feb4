/*
 * Checks app links in two ways. End to end, a VIEW intent is handed to LoginActivity after a
 * normal sign-in, the intent it starts is used to build MainActivity, and the test checks what
 * that activity opens next. Directly, AppLinkParser is called on link strings and the extras map
 * it returns is read. The end-to-end tests need the StubServer running and a session made by
 * SignedInApp, and the server is stopped after each test. The parser test needs neither.
 */
package com.lorvirio.alarmmobile.android.feature.auth.applinks;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvirio.alarmmobile.android.activity.AlarmWebViewActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.businessobject.LaunchActionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipExoPlaybackFragment;
import com.lorvirio.alarmmobile.android.fragment.DashboardFragment;
import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * App links opened into the app (a page the stand-in server resolves, a saved clip, a page with no
 * screen); the parsing of the links and of login-as links.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLinksTest {

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    @Test
    public void aReportsLinkOpensTheReportsPageTheServiceNames() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        // A session is made first. The link is then opened on a fresh LoginActivity, which is
        // expected to start MainActivity.
        SignedInApp.signInToDashboard("demo", "demo1234", "Porch");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/web/deep-redirect/EmberReports"));
        Activity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        // A one-slot array lets the lambda store the intent it polls for, since a lambda can
        // capture only effectively final locals.
        final Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so it is read once
        // inside the condition and kept there.
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // MainActivity acts on the link when it is set up and starts another activity, which is
        // caught the same way.
        waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(AlarmWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        // The resolved path differs from the link's own path, so the web view was given the page
        // from the server's answer rather than the raw link.
        assertEquals("/alarmmobile/web/EmberReports", next[0].getData().getPath());
    }

    /** Opens the link into the sign-in screen and the main screen it starts. */
    private static MainActivity openLink(String link) throws Exception {
        // Needs a running server and a session, as in the tests that call it. Each call builds a
        // new LoginActivity and a new MainActivity.
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    @Test
    public void aClipLinkPlaysTheClipAndAPageWithNoScreenLeavesTheDashboard() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        SignedInApp.signInToDashboard("demo", "demo1234", "Porch");

        MainActivity clip = openLink("https://127.0.0.1/web/deep-redirect/VideoViewClips?event_id=502");
        // The clip link carries event_id, which leads MainActivity to show the saved-clip playback
        // fragment in its container.
        waitUntil(() -> clip.getSupportFragmentManager().findFragmentById(clip.getFragmentContainerId()) instanceof SavedClipExoPlaybackFragment);

        MainActivity notifications = openLink("https://127.0.0.1/web/deep-redirect/NotificationsCenter");
        // A page with no screen of its own leaves the dashboard fragment in the container.
        waitUntil(() -> notifications.getSupportFragmentManager().findFragmentById(notifications.getFragmentContainerId()) instanceof DashboardFragment);
    }

    @Test
    public void linksGiveTheirPageCustomerTokenAndParameters() {
        // The parser works on the link string alone, so no server is needed here.
        AppLinkParser parser = new AppLinkParser();

        Map<String, Object> reports = parser.getAppLinkIntentExtrasMap("https://h/web/deep-redirect/emberreports/tok1");
        // The page segment is kept as given, in lower case, and the path segment after it becomes
        // the customer token.
        assertEquals(21, reports.get("ACTIVITY_TO_LAUNCH"));
        assertEquals("emberreports", reports.get("EXTRA_APP_LINK_CUSTOMER_PAGE_ENUM"));
        assertEquals("tok1", reports.get("EXTRA_CUSTOMER_TOKEN"));

        // The event_id query value is parsed into a Long, and a clip link gives no customer token.
        // The next assertion shows the same launch code with or without the slash before the
        // query.
        Map<String, Object> clip = parser.getAppLinkIntentExtrasMap("https://h/web/deep-redirect/VideoViewClips/?event_id=77");
        assertEquals(13, clip.get("ACTIVITY_TO_LAUNCH"));
        assertEquals(77L, clip.get("EXTRA_VIDEO_CLIP_ID"));
        assertFalse(clip.containsKey("EXTRA_CUSTOMER_TOKEN"));
        assertEquals(13, parser.getAppLinkIntentExtrasMap("https://h/web/deep-redirect/VideoViewClips?event_id=77").get("ACTIVITY_TO_LAUNCH"));

        // Login-as links use a separate method. The token query value goes under its own key, and
        // the action value, taken from the enum, maps to a launch code.
        Map<String, Object> loginAs = parser.getLoginAsIntentExtrasMap("https://h/web/login-as?token=t1&action=" + LaunchActionTypeEnum.LAUNCH_DOORBELL_INSTALL.getValue());
        assertEquals("t1", loginAs.get("EXTRA_LOGIN_AS_TOKEN"));
        assertEquals(16, loginAs.get("ACTIVITY_TO_LAUNCH"));
        // Without an action the launch code is -1 rather than absent.
        assertEquals(-1, parser.getLoginAsIntentExtrasMap("https://h/web/login-as?token=t1").get("ACTIVITY_TO_LAUNCH"));

        Map<String, Object> welcome = parser.getAppLinkIntentExtrasMap("https://h/web/deep-redirect/WelcomeLetter/tok2?login=demo");
        // For this page a path segment after the page name is not taken as the customer token, and
        // no launch code is set.
        assertNull(welcome.get("EXTRA_CUSTOMER_TOKEN"));
        assertFalse(welcome.containsKey("ACTIVITY_TO_LAUNCH"));

        Map<String, Object> landing = parser.getAppLinkIntentExtrasMap("https://h/web/deep-redirect/LandingPage");
        assertFalse(landing.containsKey("ACTIVITY_TO_LAUNCH"));
        // A landing-page link gives an action code in place of a launch code.
        assertEquals(108, landing.get("ACTION_CODE"));
    }
}
