/*
 * Reads the widget id from the launcher's intent, lists the scene names of the cached dashboard,
 * and on a tap hands the chosen scene to WidgetProvider.saveSceneWidget, which stores it and draws
 * the widget, before returning RESULT_OK with the same id. Nothing is fetched from the server
 * here: with no logged-in user or no cached dashboard the list stays empty and only the no-scenes
 * message shows.
 */
package com.lorvirio.alarmmobile.android;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.SceneWidget;
import com.lorvirio.alarmmobile.android.businessobject.SceneWidgetLayoutEnum;
import com.lorvirio.alarmmobile.android.webservice.response.ActionSet;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen the launcher opens when a scene widget is placed: it lists the scenes of the signed-in
 * customer's dashboard, and the scene picked is stored for the widget (WidgetProvider.saveSceneWidget).
 * Leaving without a pick cancels the widget, as Android expects of a configuration screen.
 */
public class WidgetConfigureActivity extends Activity
{
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries an id; the click listener
     * reads it later to key the stored scene.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before anything else, so the early finish below, a back press or any other exit
        // without a pick reports a cancel.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.widget_configure_activity);

        if (getIntent().getExtras() != null)
        {
            mAppWidgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            finish();
            return;
        }

        final AlarmMobile application = AlarmMobile.getApplicationInstance();
        // Null when logged out, so a logged-out user sees the same empty list as a user without
        // scenes.
        GetDashboardResponse dashboard = application.isUserLoggedIn() ? application.getCachedResponse(GetDashboardResponse.class) : null;
        final List<ActionSet> scenes = new ArrayList<>();
        if (dashboard != null && dashboard.getActionSets() != null)
        {
            scenes.addAll(dashboard.getActionSets());
        }

        TextView message = (TextView) findViewById(R.id.widget_configure_message);
        message.setText(scenes.isEmpty() ? R.string.widget_configure_no_scenes : R.string.widget_configure_pick_scene);

        // Names are added in the order of scenes, so a clicked position indexes the matching
        // ActionSet in scenes.
        List<String> names = new ArrayList<>();
        for (ActionSet scene : scenes)
        {
            names.add(scene.getActionSetName());
        }
        ListView list = (ListView) findViewById(R.id.widget_configure_scene_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ActionSet scene = scenes.get(position);
                // The customer id is the one selected at pick time; the unit description is left
                // empty and the layout is ICON.
                WidgetProvider.saveSceneWidget(WidgetConfigureActivity.this, new SceneWidget(mAppWidgetId,
                        application.getSelectedCustomerId(), scene.getActionSetId(), scene.getActionSetType(),
                        scene.getActionSetName(), scene.getActionSetImage(), scene.getActionSetImageColor(), "",
                        SceneWidgetLayoutEnum.ICON));
                // Only this path replaces the cancel result, which tells the launcher to keep the
                // widget.
                setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId));
                finish();
            }
        });
    }
}
