/*
 * Robolectric tests of the scene widget, run against the stub server while signed in to the
 * dashboard with the demo account. Each test places a widget through the shadow AppWidgetManager
 * and then drives it. One test configures the widget from the scene list and taps it until the
 * dashboard shows the armed-stay text. The other taps twice to cancel a run, then saves the widget
 * with new values and checks its label. The server starts before each test and stops after it.
 */
package com.lorvirio.alarmmobile.android;

import static com.lorvirio.alarmmobile.android.testing.SignedInApp.find;
import static com.lorvirio.alarmmobile.android.testing.SignedInApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.SceneWidget;
import com.lorvirio.alarmmobile.android.businessobject.SceneWidgetLayoutEnum;
import com.lorvirio.alarmmobile.android.testing.SignedInApp;
import com.lorvirio.alarmmobile.stub.server.Account;
import com.lorvirio.alarmmobile.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The scene widget: placed by the launcher and set up on its configuration screen, a tap runs the
 * scene through the widget's receiver and job service.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private MainActivity mMain;
    private ShadowAppWidgetManager mWidgets;

    @Before
    public void signIn() throws Exception {
        SignedInApp.startServer(Account.DEFAULT_FILE);
        mMain = SignedInApp.signInToDashboard("demo", "demo1234", "Good Night");
        // The shadow of the app's AppWidgetManager records the created widgets and their drawn
        // views, which labelOf and the taps read.
        mWidgets = shadowOf(AppWidgetManager.getInstance(mMain));
    }

    @After
    public void stopServer() {
        StubServer.stopRunning();
    }

    /** The launcher places a widget and sends it the update broadcast, as Android does. */
    private int placeWidget() {
        int id = mWidgets.createWidget(WidgetProvider.class, R.layout.widget_icon);
        // The broadcast is addressed to WidgetProvider and carries only the new id, so only this
        // widget is asked to draw.
        mMain.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(mMain, WidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        // Idling the main looper delivers the broadcast before the id is returned, so the widget's
        // view exists for the caller.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return id;
    }

    private String labelOf(int id) {
        return ((TextView) mWidgets.getViewFor(id).findViewById(R.id.widget_text)).getText().toString();
    }

    @Test
    public void aWidgetSetUpForASceneRunsItWhenTapped() throws Exception {
        int id = placeWidget();
        // A widget with no scene set up yet shows the widget_error text.
        assertEquals(mMain.getString(R.string.widget_error), labelOf(id));

        Activity configure = Robolectric.buildActivity(WidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        ListView scenes = configure.findViewById(R.id.widget_configure_scene_list);
        // Clicks the row that shows "Good Night". The configure screen must then finish with
        // RESULT_OK and redraw the widget with the scene's name.
        shadowOf(scenes).performItemClick(shadowOf(scenes).findIndexOfItemContainingText("Good Night"));
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals("Good Night", labelOf(id));

        mWidgets.getViewFor(id).findViewById(R.id.widget_layout).performClick();
        // The scene runs asynchronously through the server, so the test polls until the dashboard
        // shows the armed_stay text.
        waitUntil(() -> find(mMain, mMain.getString(R.string.armed_stay)) != null);
    }

    @Test
    public void aSecondTapCancelsTheRunAndADeletedSceneIsShown() throws Exception {
        int id = placeWidget();
        // Saves the widget's scene directly instead of going through the configuration screen.
        WidgetProvider.saveSceneWidget(mMain, new SceneWidget(id, 1001, 7, 0, "Good Night", "", "#3F51B5", "", SceneWidgetLayoutEnum.ICON));
        mWidgets.getViewFor(id).findViewById(R.id.widget_layout).performClick();
        // The first tap starts the run and shows the cancel view.
        waitUntil(() -> mWidgets.getViewFor(id).findViewById(R.id.cancel_widget_request).getVisibility() == View.VISIBLE);
        // While the ring fills, a tap cancels: the widget is drawn ready again and nothing runs.
        mWidgets.getViewFor(id).findViewById(R.id.widget_layout).performClick();
        waitUntil(() -> mWidgets.getViewFor(id).findViewById(R.id.cancel_widget_request).getVisibility() == View.GONE);
        // Lets three seconds pass, so a run that had not been cancelled would have time to show
        // armed_stay on the dashboard.
        long end = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(find(mMain, mMain.getString(R.string.armed_stay)));

        WidgetProvider.saveSceneWidget(mMain, new SceneWidget(id, 1001, 3, 0, "Gone", "", "#333333", "", SceneWidgetLayoutEnum.ICON));
        // After this save, the widget is expected to show the scene_deleted text instead of the
        // saved name.
        assertEquals(mMain.getString(R.string.scene_deleted), labelOf(id));
    }
}
