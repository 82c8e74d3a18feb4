/*
 * Robolectric tests that sign in through LoginActivity against a StubServer and check the
 * dashboard: the order of its cards and their data, pull-to-refresh after a change made over HTTPS
 * outside the app, saving an edited card order and hidden cards, and opening a feature screen from
 * a card header. Each test signs in itself once the @Before method has started the server at the
 * app's configured URL, and the @After method stops it. A local waitUntil polls a condition while
 * pumping the main looper. Recursive view-tree walkers read card titles, all texts, or views with
 * a given id. The edit test reaches into the server's Account and the edit fragment by reflection.
 */
package com.lorvirio.alarmmobile.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.adapter.AlarmDraggableItemAdapter;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * The dashboard jobs, from the sign-in screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Kept so tests can read and change the server's account through reflection.
     */
    private StubServer mServer;

    @Before
    public void startServer() throws Exception {
        // The server starts at the URL the app itself uses, so the app's requests reach it.
        mServer = StubServer.start(AlarmMobileSettings.getServerUrl(), Account.DEFAULT_FILE);
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    /** Runs the main looper while the request threads work, until the condition holds. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A deadline of fifteen seconds. The condition is checked first, so a condition that is
        // already true returns at once; otherwise each pass sleeps 20 ms and idles the main looper
        // so callbacks posted by request threads run. A condition that becomes true on the third
        // check returns after about 40 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // Fails the test with "timed out" once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MainActivity signInToDashboard() throws Exception {
        // setup() runs the login activity through create, start and resume, so its views exist.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("demo1234");
        login.findViewById(R.id.login_sign_in_button).performClick();
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must be effectively final.
        final Intent[] main = new Intent[1];
        // Signing in finishes when the login screen starts its next activity, and that intent is
        // kept to start MainActivity.
        waitUntil(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        // The dashboard counts as loaded once the lights card title shows.
        waitUntil(() -> cardTitles(activity).contains(activity.getString(R.string.menu_lights)));
        return activity;
    }

    /** The titles of the cards on screen, top to bottom. */
    private static List<String> cardTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Walks depth-first in child order, so titles come out in view-tree order.
        collect(activity.getWindow().getDecorView(), R.id.card_text, titles);
        return titles;
    }

    private static void collect(View view, int id, List<String> texts) {
        // A view that is not visible is skipped with its whole subtree, so hidden cards add no
        // titles.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /**
     * Unlike cardTitles, this collects every TextView whatever its visibility, and it needs an
     * exact match of the whole text.
     */
    private static boolean shows(Activity activity, String text) {
        List<String> texts = new ArrayList<>();
        collectAll(activity.getWindow().getDecorView(), texts);
        return texts.contains(text);
    }

    private static void collectAll(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAll(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Finds the item by its title and calls onOptionsItemSelected directly, without opening the
     * menu. It throws an AssertionError if no title matches. contentEquals is used because menu
     * titles are CharSequences.
     */
    private static void selectMenuItem(MainActivity activity, int titleResource) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(titleResource).contentEquals(menu.getItem(i).getTitle())) {
                activity.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + activity.getString(titleResource));
    }

    @Test
    public void theDashboardShowsTheAccountsCardsInItsOrderWithTheirData() throws Exception {
        MainActivity main = signInToDashboard();

        List<String> titles = cardTitles(main);
        String security = main.getString(R.string.menu_security);
        String lights = main.getString(R.string.menu_lights);
        assertTrue(titles.toString(), titles.contains(security) && titles.contains(lights));
        // The account lists security before lights.
        assertTrue(titles.toString(), titles.indexOf(security) < titles.indexOf(lights));
        // Each card draws the devices of the answer.
        assertTrue(shows(main, "Porch"));
        assertTrue(shows(main, "Front Door Lock"));
    }

    /** Another user arms the system: a call to the stand-in server, outside this app. */
    private static void armStayElsewhere(String sessionToken) throws Exception {
        // Posts a form body over HTTPS to the same URL the app uses, outside the app's own request
        // code.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(AlarmMobileSettings.getServerUrl()).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The session token is URL-encoded because it goes into a form-encoded body.
            out.write(("Action=SendArmingCommandForPartitions&SessionToken=" + URLEncoder.encode(sessionToken, "UTF-8")
                    + "&Partitions=1&ArmingState=2&ArmingOptions=1&UsesUberPolling=false").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the answer.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void pullToRefreshShowsTheServersNewState() throws Exception {
        MainActivity main = signInToDashboard();
        assertTrue(shows(main, main.getString(R.string.disarmed)));

        // The app's own session token makes the command apply to the same signed-in account.
        armStayElsewhere(AlarmMobile.getApplicationInstance().getRequestProcessor().getSessionToken());
        // The dashboard fragment's root view is cast to the SwipeRefreshLayout whose listener is
        // called.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) main.getActiveContentFragment().getView();
        // The private mListener field is read by reflection so onRefresh can be called as a pull
        // gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();

        waitUntil(() -> shows(main, main.getString(R.string.armed_stay)));
        // The old state must be gone as well, so the screen does not show both states at once.
        assertFalse(shows(main, main.getString(R.string.disarmed)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void editingTheDashboardSavesTheNewOrderAndHiddenCards() throws Exception {
        // The server hides one of the cards the user cannot edit (22, 28 and 30).
        Field hiddenCards = Account.class.getDeclaredField("hiddenCards");
        // The account's private hiddenCards list is changed in place before sign-in, so the server
        // already reports card 22 as hidden when the dashboard loads.
        hiddenCards.setAccessible(true);
        List<Integer> serverHidden = (List<Integer>) hiddenCards.get(mServer.getAccount());
        serverHidden.add(22);
        MainActivity main = signInToDashboard();
        List<String> before = cardTitles(main);

        selectMenuItem(main, R.string.settings_edit_home_screen);
        // Idling lets the fragment transaction for the edit screen complete.
        shadowOf(Looper.getMainLooper()).idle();
        EditDashboardFragment edit = (EditDashboardFragment) main.getActiveContentFragment();
        Field adapterField = EditDashboardFragment.class.getDeclaredField("mAdapter");
        adapterField.setAccessible(true);
        // Waits for the adapter to be set and hold more than two items, so that row index 2
        // exists.
        waitUntil(() -> adapterField.get(edit) != null
                && ((AlarmDraggableItemAdapter<?, ?>) adapterField.get(edit)).getItemCount() > 2);
        AlarmDraggableItemAdapter<?, ?> adapter = (AlarmDraggableItemAdapter<?, ?>) adapterField.get(edit);

        // The drag of the second row to the top, and a tap that hides the third row's card.
        adapter.onMoveItem(1, 0);
        RecyclerView list = edit.getView().findViewById(R.id.recycler_view_id);
        // Measures and lays out the list on a 1000 by 4000 area so its rows exist as child views.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        // The third row's title is read before the tap, to check later that its card disappears.
        TextView hiddenRow = list.getChildAt(2).findViewById(R.id.text);
        String hidden = hiddenRow.getText().toString();
        // A click on the row's layout toggles its card to hidden.
        list.getChildAt(2).findViewById(R.id.edit_dashboard_linear_layout).performClick();
        String movedUp = ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString();

        // The options menu is rebuilt so that the Save item exists for the edited state.
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(main).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (main.getString(R.string.save).contentEquals(menu.getItem(i).getTitle())) {
                // Save is clicked through its action view, since that view is what handles the
                // click.
                menu.getItem(i).getActionView().performClick();
            }
        }
        main.onBackPressed();
        // Waits until the hidden card is gone and the moved card sits earlier than it did before
        // the edit.
        waitUntil(() -> !cardTitles(main).contains(hidden)
                && cardTitles(main).indexOf(movedUp) < before.indexOf(movedUp));

        List<String> after = cardTitles(main);
        assertFalse(after.toString(), after.contains(hidden));
        assertTrue(after.toString(), after.indexOf(movedUp) < before.indexOf(movedUp));
        // The card the user could not edit was sent once, as the server had it: still hidden.
        List<Integer> hiddenAfter = (List<Integer>) hiddenCards.get(mServer.getAccount());
        assertTrue(hiddenAfter.toString(), hiddenAfter.contains(22));
    }

    @Test
    public void aCardHeaderOpensItsFeatureScreen() throws Exception {
        MainActivity main = signInToDashboard();
        List<View> headers = new ArrayList<>();
        // Collects every card header, since the lights card's position is not fixed.
        findById(main.getWindow().getDecorView(), R.id.card_main_layer, headers);
        String lights = main.getString(R.string.menu_lights);
        for (View header : headers) {
            TextView title = header.findViewById(R.id.card_text);
            // Only the header whose title matches lights is clicked.
            if (lights.contentEquals(title.getText())) {
                header.performClick();
            }
        }
        // Idling lets the fragment change complete before the active fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LightsFragment", main.getActiveContentFragment().getClass().getSimpleName());
    }

    /**
     * Collects matching views depth-first, including the starting view, with no visibility filter.
     */
    private static void findById(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findById(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
