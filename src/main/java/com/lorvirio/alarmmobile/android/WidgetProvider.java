/*
 * Keeps two stores in step: the list of widget ids in WidgetPreferencesAdapter and, per widget, a
 * JSON string under SCENE_WIDGET_ plus the id in a private preferences file. saveSceneWidget
 * writes both and draws the widget; onReceive takes every update broadcast, adds the ids of
 * untyped updates to the list and redraws; onDeleted drops ids and their scenes. Drawing goes
 * through updateWidgets, which picks each widget's state from its stored scene, the login state
 * and the cached dashboard, then hands it to WidgetUtils.updateWidgetUi.
 */
package com.lorvirio.alarmmobile.android;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorvirio.alarmmobile.android.businessobject.SceneWidget;
import com.lorvirio.alarmmobile.android.businessobject.SceneWidgetLayoutEnum;
import com.lorvirio.alarmmobile.android.database.WidgetPreferencesAdapter;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.WidgetUtils;
import com.lorvirio.alarmmobile.android.webservice.response.ActionSet;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The scene widgets on the home screen. Each widget id is kept in WidgetPreferencesAdapter and the
 * scene it runs in this provider's own preferences. An update broadcast may carry
 * WidgetRequestJobIntentService.WIDGET_UPDATE_TYPE: 1 draws the widgets logged out, 2 (or none,
 * as the system sends it) draws them in their normal state.
 */
public class WidgetProvider extends AppWidgetProvider
{
    /**
     * The same value UserAccountChangeReceiver sends when the user logs out.
     */
    public static final int UPDATE_TYPE_LOGGED_OUT = 1;
    public static final int UPDATE_TYPE_RESTORE = 2;

    /**
     * Name of the preferences file holding one scene entry per widget id.
     */
    private static final String SCENE_WIDGET_PREFERENCES = "SCENE_WIDGET_PREFERENCE_KEY";
    private static final String SCENE_WIDGET_KEY_PREFIX = "SCENE_WIDGET_";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The update type only travels on the intent, which onUpdate does not see.
        if (intent != null && AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()))
        {
            // An update without an id array draws nothing; super is not called for update
            // broadcasts, so AppWidgetProvider's onUpdate is not reached from here.
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            if (appWidgetIds != null)
            {
                // A missing extra reads as 0, the untyped case; those ids are added to the stored
                // list before drawing, while typed updates redraw the ids they carry without
                // touching the list.
                int updateType = intent.getIntExtra(WidgetRequestJobIntentService.WIDGET_UPDATE_TYPE, 0);
                if (updateType == 0)
                {
                    rememberWidgetIds(context, appWidgetIds);
                }
                // updateWidgets only tests for 1, so 0, 2 or any other value draws the normal
                // state.
                updateWidgets(context, appWidgetIds, updateType);
            }
            return;
        }
        // Other actions, such as widget deletion, go through AppWidgetProvider's dispatch, which
        // calls onDeleted.
        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        WidgetPreferencesAdapter widgetPrefs = new WidgetPreferencesAdapter(context);
        // Removing an id that was never stored is harmless; the set keeps the stored order for the
        // save below.
        Set<Integer> remainingIds = toSet(widgetPrefs.getWidgetIds());
        SharedPreferences.Editor editor = getScenePreferences(context).edit();
        for (int appWidgetId : appWidgetIds)
        {
            remainingIds.remove(appWidgetId);
            editor.remove(SCENE_WIDGET_KEY_PREFIX + appWidgetId);
        }
        // Scene entries are removed before the shortened id list is saved.
        editor.apply();
        widgetPrefs.saveWidgetIds(toArray(remainingIds));
    }

    /**
     * Stores the scene a widget runs and draws the widget; for the screen that sets a widget up.
     */
    public static void saveSceneWidget(Context context, SceneWidget sceneWidget)
    {
        // On a JSONException nothing is stored, the id is not remembered and the widget is not
        // drawn.
        JSONObject json = new JSONObject();
        try
        {
            json.put("customerId", sceneWidget.getCustomerId());
            json.put("sceneId", sceneWidget.getSceneId());
            json.put("sceneType", sceneWidget.getSceneType());
            json.put("sceneName", sceneWidget.getSceneName());
            json.put("image", sceneWidget.getImage());
            json.put("imageColor", sceneWidget.getImageColor());
            json.put("unitDescription", sceneWidget.getUnitDescription());
            json.put("layout", sceneWidget.getLayout().getValue());
        }
        catch (JSONException e)
        {
            AlarmLogger.w("Could not save scene widget: " + sceneWidget);
            return;
        }
        // The scene is written first because updateWidgets below loads it back by id; apply makes
        // the value readable in memory at once.
        getScenePreferences(context).edit().putString(SCENE_WIDGET_KEY_PREFIX + sceneWidget.getWidgetId(), json.toString()).apply();
        rememberWidgetIds(context, new int[] {sceneWidget.getWidgetId()});
        // Drawn with RESTORE, but the widget still shows logged out when no user is logged in.
        updateWidgets(context, new int[] {sceneWidget.getWidgetId()}, UPDATE_TYPE_RESTORE);
    }

    private static void updateWidgets(Context context, int[] appWidgetIds, int updateType)
    {
        AlarmMobile application = AlarmMobile.getApplicationInstance();
        // Example: type 2 with a logged-in user gives true; type 1 gives false whatever the login
        // state, and so does a missing application instance.
        boolean loggedIn = updateType != UPDATE_TYPE_LOGGED_OUT && application != null && application.isUserLoggedIn();
        GetDashboardResponse dashboard = loggedIn ? application.getCachedResponse(GetDashboardResponse.class) : null;

        for (int appWidgetId : appWidgetIds)
        {
            SceneWidget sceneWidget = loadSceneWidget(context, appWidgetId);
            // No stored entry, or one that could not be parsed, leads here; scene id -1 and the
            // color match the defaults loadSceneWidget uses.
            if (sceneWidget == null)
            {
                // A widget that was never given a scene can only show the error look.
                sceneWidget = new SceneWidget(appWidgetId, 0, -1, 0, "", "", "#333333", "", SceneWidgetLayoutEnum.ICON);
                sceneWidget.setState(SceneWidget.WidgetState.ERROR);
            }
            else if (!loggedIn)
            {
                // A logged-out widget keeps its stored name and image; only the state changes.
                sceneWidget.setState(SceneWidget.WidgetState.LOGGED_OUT_OF_ACCOUNT);
            }
            else if (dashboard != null && application.getSelectedCustomerId() == sceneWidget.getCustomerId())
            {
                // The cached dashboard lists the customer's scenes: a scene no longer there was
                // deleted, one still there may have been renamed or recolored.
                ActionSet actionSet = findActionSet(dashboard, sceneWidget.getSceneId());
                if (actionSet == null)
                {
                    sceneWidget.setState(SceneWidget.WidgetState.SCENE_DELETED);
                }
                else
                {
                    sceneWidget.setSceneName(actionSet.getActionSetName());
                    sceneWidget.setSceneType(actionSet.getActionSetType());
                    sceneWidget.setImage(actionSet.getActionSetImage());
                    sceneWidget.setImageColor(actionSet.getActionSetImageColor());
                    sceneWidget.setState(SceneWidget.WidgetState.ACTIVE);
                }
            }
            else
            {
                // Logged in but no cached dashboard, or the widget belongs to a customer other
                // than the selected one: the stored scene is shown active without being checked.
                sceneWidget.setState(SceneWidget.WidgetState.ACTIVE);
            }

            WidgetUtils.updateWidgetUi(context, sceneWidget);
        }
    }

    /**
     * Linear search by scene id; null when the dashboard has no scene list or no scene matches.
     */
    private static ActionSet findActionSet(GetDashboardResponse dashboard, long actionSetId)
    {
        if (dashboard.getActionSets() != null)
        {
            for (ActionSet actionSet : dashboard.getActionSets())
            {
                if (actionSet.getActionSetId() == actionSetId)
                {
                    return actionSet;
                }
            }
        }
        return null;
    }

    private static SceneWidget loadSceneWidget(Context context, int appWidgetId)
    {
        // Null when the widget has no entry in the scene preferences.
        String serialized = getScenePreferences(context).getString(SCENE_WIDGET_KEY_PREFIX + appWidgetId, null);
        if (serialized == null)
        {
            return null;
        }

        try
        {
            JSONObject json = new JSONObject(serialized);
            // customerId and sceneId use getInt and getLong, so a missing one throws and the
            // widget is treated as unknown; the other fields fall back to opt defaults, e.g.
            // layout 0 passed to fromInt.
            return new SceneWidget(appWidgetId,
                    json.getInt("customerId"),
                    json.getLong("sceneId"),
                    json.optInt("sceneType"),
                    json.optString("sceneName"),
                    json.optString("image"),
                    json.optString("imageColor", "#333333"),
                    json.optString("unitDescription"),
                    SceneWidgetLayoutEnum.fromInt(json.optInt("layout")));
        }
        catch (JSONException e)
        {
            AlarmLogger.w("Unreadable scene widget " + appWidgetId);
            return null;
        }
    }

    /**
     * Adds ids to the stored list, writing only when one is new; example: stored {3,5}, adding {5}
     * writes nothing, adding {7} saves {3,5,7}.
     */
    private static void rememberWidgetIds(Context context, int[] appWidgetIds)
    {
        WidgetPreferencesAdapter widgetPrefs = new WidgetPreferencesAdapter(context);
        Set<Integer> widgetIds = toSet(widgetPrefs.getWidgetIds());
        boolean changed = false;
        for (int appWidgetId : appWidgetIds)
        {
            changed |= widgetIds.add(appWidgetId);
        }
        if (changed)
        {
            widgetPrefs.saveWidgetIds(toArray(widgetIds));
        }
    }

    private static SharedPreferences getScenePreferences(Context context)
    {
        return context.getSharedPreferences(SCENE_WIDGET_PREFERENCES, Context.MODE_PRIVATE);
    }

    private static Set<Integer> toSet(int[] ids)
    {
        // Keeps first-seen order and drops duplicates: {4,4,9} becomes {4,9}.
        Set<Integer> set = new LinkedHashSet<>();
        for (int id : ids)
        {
            set.add(id);
        }
        return set;
    }

    private static int[] toArray(Set<Integer> ids)
    {
        // Array order follows the set's iteration order.
        int[] array = new int[ids.size()];
        int i = 0;
        for (Integer id : ids)
        {
            array[i++] = id;
        }
        return array;
    }
}
