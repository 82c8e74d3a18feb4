package com.lorvirio.alarmmobile.android.util;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.lorvirio.alarmmobile.android.WidgetRequestServiceReceiver;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.SceneWidget;
import com.lorvirio.alarmmobile.android.businessobject.SceneWidgetLayoutEnum;
import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;

/**
 * Renders a SceneWidget onto its home-screen app widget through RemoteViews; every call builds a
 * full view set and replaces whatever the widget showed before.
 */
public class WidgetUtils {

    /**
     * Put a widget in an active state so it may be clicked and will display as not disabled.
     */
    private static void enableWidget(Context context, SceneWidget widget) {
        int widgetId = widget.getWidgetId();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // A fresh RemoteViews is built on each update, so every view property the layout depends
        // on must be set again here, not just the ones that changed.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getResourceForWidgetLayout(widget.getLayout()));

        //all the settings common to both icon & oneByOne layouts are set here

        //set widget background
        remoteViews.setInt(R.id.widget_white_circle, "setColorFilter", Color.WHITE);

        //set widget background
        remoteViews.setInt(R.id.widget_rectangle, "setColorFilter", Color.WHITE);

        //set widget image
        remoteViews.setViewVisibility(R.id.widget_scene_image, View.VISIBLE);
        // The glyph is looked up by the widget's image name, so the stored name must match one
        // GlyphConstantsConverter knows.
        remoteViews.setImageViewResource(R.id.widget_scene_image, GlyphConstantsConverter.GlyphConstantFromName(widget.getImage()));
        remoteViews.setInt(R.id.widget_scene_image, "setColorFilter", Color.WHITE);

        //set cancel button background color
        remoteViews.setInt(R.id.widget_cancel_button_background, "setColorFilter", Color.parseColor(widget.getImageColor()));

        //hide the cancel button and execute the scene on click
        remoteViews.setViewVisibility(R.id.cancel_widget_request, View.GONE);

        // Clicking anywhere on the widget layout runs the scene, because the cancel button is
        // hidden just above.
        PendingIntent executePendingIntent = WidgetRequestServiceReceiver.getExecuteWidgetPendingIntent(context, widget);
        remoteViews.setOnClickPendingIntent(R.id.widget_layout, executePendingIntent);

        //set widget label
        remoteViews.setTextViewText(R.id.widget_text, widget.getSceneName());
        int color = context.getResources().getColor(R.color.card_text_color);
        remoteViews.setTextColor(R.id.widget_text, color);


        //show progress bar in the appropriate color for this scene
        remoteViews.setViewVisibility(R.id.progress_bar_container, View.VISIBLE);
        // The same parsed scene color picks the progress bar layout; it only matches a colored bar
        // when it equals one of the action_icon colors exactly.
        inflateNewProgressBarLayout(context, remoteViews, Color.parseColor(widget.getImageColor()));

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

    /**
     * Only ACTIVE draws the clickable scene; every other state, including states added later,
     * falls through to the disabled look.
     */
    public static void updateWidgetUi(Context context, SceneWidget widget) {
        switch (widget.getState()) {
            case ACTIVE:
                enableWidget(context, widget);
                break;
            default:
                disableWidget(context, widget);
        }
    }

    /**
     * 1x1 widgets use their own layout.
     * @param layout The layout
     * @return The id of the layout resource to use
     */
    public static int getResourceForWidgetLayout(SceneWidgetLayoutEnum layout) {
        // Any layout other than ONE_BY_ONE, null included, uses the standard icon layout.
        return (layout == SceneWidgetLayoutEnum.ONE_BY_ONE) ? R.layout.widget_icon_1x1 : R.layout.widget_icon;
    }

    /**
     * The container is cleared before adding, so repeated updates never stack several bars. The
     * white ring is added second so it draws on top of the colored bar.
     */
    private static void inflateNewProgressBarLayout(Context context, RemoteViews remoteViews, int backgroundColor) {
        RemoteViews newProgressBar = new RemoteViews(context.getPackageName(), getLayoutForProgressBar(context, backgroundColor));
        remoteViews.removeAllViews(R.id.progress_bar_container);
        remoteViews.addView(R.id.progress_bar_container, newProgressBar);

        // show the progress bar as full
        remoteViews.setProgressBar(R.id.widget_progress_bar, 1, 1, false);

        // inflate the white ring on top of the colored progress bar
        RemoteViews newProgressBar2 = new RemoteViews(context.getPackageName(), R.layout.white_progress_bar_ring_layout);
        remoteViews.addView(R.id.progress_bar_container, newProgressBar2);
    }

    /**
     * Based on the color that represents the scene, inflate the appropriate progress bar layout
     * @param context Used to inflate the remoteviews layout
     * @param iconColor The primary color for the selected scene
     * @return The layout to inflate with the corresponding color for the iconColor
     */
    private static int getLayoutForProgressBar(Context context, int iconColor) {
        // Black is the fallback when the color equals none of the six action icon colors.
        int layoutToReturn = R.layout.black_progress_bar_layout;

        // Compared as exact ARGB ints, so a scene color differing in alpha or in a single channel
        // falls back to black.
        if (iconColor == getColor(context, R.color.action_icon_red)) {
            layoutToReturn = R.layout.red_progress_bar_layout;
        } else if (iconColor == getColor(context, R.color.action_icon_orange)) {
            layoutToReturn = R.layout.orange_progress_bar_layout;
        } else if (iconColor == getColor(context, R.color.action_icon_yellow)) {
            layoutToReturn = R.layout.yellow_progress_bar_layout;
        } else if (iconColor == getColor(context, R.color.action_icon_green)) {
            layoutToReturn = R.layout.green_progress_bar_layout;
        } else if (iconColor == getColor(context, R.color.action_icon_blue)) {
            layoutToReturn = R.layout.blue_progress_bar_layout;
        } else if (iconColor == getColor(context, R.color.action_icon_purple)) {
            layoutToReturn = R.layout.purple_progress_bar_layout;
        }

        return layoutToReturn;

    }

    private static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    /**
     * Draws the disabled look: grey background, warning glyph, a state-specific label, and a click
     * action only when logged out.
     */
    private static void disableWidget(Context context, SceneWidget widget) {

        int widgetId = widget.getWidgetId();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getResourceForWidgetLayout(widget.getLayout()));

        //make the circle a disabled color
        int color = context.getResources().getColor(R.color.card_text_color);
        remoteViews.setInt(R.id.widget_white_circle, "setColorFilter", color);

        //set widget background
        remoteViews.setInt(R.id.widget_rectangle, "setColorFilter", color);

        //hide the progress bar
        remoteViews.setViewVisibility(R.id.progress_bar_container, View.INVISIBLE);

        //set warning icon
        remoteViews.setImageViewResource(R.id.widget_scene_image, R.drawable.icn_warning);
        color = context.getResources().getColor(R.color.white);
        remoteViews.setInt(R.id.widget_scene_image, "setColorFilter", color);

        //set widget label
        remoteViews.setTextViewText(R.id.widget_text, getDisplayString(context, widget));
        remoteViews.setTextColor(R.id.widget_text, Color.WHITE);

        // This may be null, which leaves the disabled widget with no click action in any state but
        // logged out.
        PendingIntent pendingIntent = getPendingIntent(context, widget);
        remoteViews.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

    /**
     * Returns null for every state except LOGGED_OUT_OF_ACCOUNT, which opens the login screen.
     */
    private static PendingIntent getPendingIntent(Context context, SceneWidget widget) {
        PendingIntent pendingIntent = null;

        switch (widget.getState()) {
            case LOGGED_OUT_OF_ACCOUNT:
                Intent intent = new Intent(context, LoginActivity.class);
                // The request code is the thread's CPU time cast to int, so successive calls
                // usually get different codes; FLAG_CANCEL_CURRENT replaces any pending intent
                // that shares the code.
                int requestCode = (int) SystemClock.currentThreadTimeMillis();

                pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        return pendingIntent;
    }

    private static String getDisplayString(Context context, SceneWidget widget) {
        switch (widget.getState()) {
            case LOGGED_OUT_OF_ACCOUNT:
                // When logged out, the label shows the unit description instead of an error
                // string.
                return widget.getUnitDescription();
            case SCENE_DELETED:
                return context.getString(R.string.scene_deleted);
            default:
                return context.getString(R.string.widget_error);
        }
    }
}
