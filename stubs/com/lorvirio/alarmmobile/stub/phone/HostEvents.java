// Stand-in for the parts of the phone that start the app's background work without a screen:
// the push service handing out a new token, the launcher placing and tapping a home-screen widget,
// and Play services' location service reporting a fence crossing or a detected activity. Each
// delivers what Android or Play services would deliver: a token refresh, the widget broadcasts,
// and the geofence and activity intents with Play services' extras, sent to the PendingIntents
// the app registered with Play services (PlayServicesLocation). Used by PhoneSession's token,
// widget, fence and activity commands.
package com.lorvirio.alarmmobile.stub.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.location.Location;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Each event is built from the typed words alone. The geofence and activity results are made up on
 * the spot rather than taken from what the app registered, and the widget lives only in
 * Robolectric's widget manager, with no launcher behind it.
 */
public final class HostEvents {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    interface Launcher {
        void launch(Intent intent);
    }

    private HostEvents() {
    }

    /** The push service resets the install's instance id: a new token is made and announced. */
    static void newPushToken(Application app) {
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        instanceId.deleteInstanceId();
        System.out.println("[phone] new push token " + instanceId.getToken());
    }

    /**
     * "widget add": the launcher binds a new widget of the app's provider, sends it the update
     * broadcast and opens the provider's configuration screen. "widget tap [id]" taps the widget,
     * "widget [id]" prints what it shows (the last placed widget when no id is given).
     */
    static void widget(Application app, String arg, Launcher launcher) throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        String[] words = arg.isEmpty() ? new String[0] : arg.split("\\s+");
        if (words.length > 0 && words[0].equals("add")) {
            ActivityInfo provider = widgetProvider(app);
            if (provider == null) {
                System.out.println("[phone] the app declares no widget");
                return;
            }
            int layout = 0;
            String configure = null;
            try (XmlResourceParser info = provider.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
                while (info.next() != XmlResourceParser.END_DOCUMENT) {
                    if (info.getEventType() == XmlResourceParser.START_TAG && info.getName().equals("appwidget-provider")) {
                        layout = info.getAttributeResourceValue(ANDROID_NS, "initialLayout", 0);
                        configure = info.getAttributeValue(ANDROID_NS, "configure");
                    }
                }
            }
            int id = shadow.createWidget(Class.forName(provider.name).asSubclass(AppWidgetProvider.class), layout);
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(new ComponentName(app, provider.name))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
            System.out.println("[phone] widget " + id + " placed");
            if (configure != null) {
                // The configuration screen is started with no request code, so what it returns is
                // never read and the widget stays placed either way; a phone's launcher removes a
                // widget whose configuration is cancelled.
                launcher.launch(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .setComponent(new ComponentName(app.getPackageName(), configure))
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
            }
            return;
        }
        boolean tap = words.length > 0 && words[0].equals("tap");
        int id = lastWidgetId(app, manager, words.length > (tap ? 1 : 0) ? words[tap ? 1 : 0] : null);
        if (id == AppWidgetManager.INVALID_APPWIDGET_ID) {
            System.out.println("[phone] no widget on the home screen");
            return;
        }
        View view = shadow.getViewFor(id);
        if (tap) {
            View clickable = findClickable(view);
            if (clickable == null) {
                System.out.println("[phone] widget " + id + " does nothing when tapped");
            } else {
                // The click goes to the first view with a click listener in depth-first order,
                // through performClick, rather than to a touch at a point on the widget.
                clickable.performClick();
            }
            return;
        }
        StringBuilder texts = new StringBuilder();
        collectShownTexts(view, texts);
        System.out.println("[phone] widget " + id + ":" + texts);
    }

    /** Play services reports that the phone entered or left a registered fence, at a location. */
    public static void fence(Application app, String arg) {
        String[] words = arg.split("\\s+");
        long fenceId = Long.parseLong(words[0]);
        int transition = words.length > 1 && words[1].equals("exit") ? Geofence.GEOFENCE_TRANSITION_EXIT : Geofence.GEOFENCE_TRANSITION_ENTER;
        Location location = new Location("fused");
        // The typed coordinates are used only when both are given (four words in all); with a
        // latitude alone the location is 0, 0. Accuracy is always 20 m.
        location.setLatitude(words.length > 3 ? Double.parseDouble(words[2]) : 0);
        location.setLongitude(words.length > 3 ? Double.parseDouble(words[3]) : 0);
        location.setAccuracy(20f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The geofence handed back is rebuilt from the id, centred on the triggering location with
        // a 100 m radius and no expiry, not the region and expiry the app registered.
        Geofence geofence = new Geofence.Builder()
                .setRequestId(Long.toString(fenceId))
                .setCircularRegion(location.getLatitude(), location.getLongitude(), 100f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transition)
                .build();
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) geofence));
        PendingIntent registered = PlayServicesLocation.fenceIntent(Long.toString(fenceId));
        if (registered == null) {
            System.out.println("[phone] fence " + fenceId + " is not registered with Play services (registered: " + PlayServicesLocation.fenceIds() + ")");
            return;
        }
        send(app, registered, new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location));
    }

    /** Play services' activity recognition reports what the phone is doing (still, walking, in_vehicle...). */
    public static void activity(Application app, String arg) {
        String[] words = arg.split("\\s+");
        int type;
        switch (words[0]) {
            case "still": type = DetectedActivity.STILL; break;
            case "walking": type = DetectedActivity.WALKING; break;
            case "running": type = DetectedActivity.RUNNING; break;
            case "on_bicycle": type = DetectedActivity.ON_BICYCLE; break;
            case "in_vehicle": type = DetectedActivity.IN_VEHICLE; break;
            default: type = DetectedActivity.UNKNOWN;
        }
        int confidence = words.length > 1 ? Integer.parseInt(words[1]) : 100;
        // The result holds one detected activity, at 100 confidence unless a second word gives it,
        // where Play services' results can list several probable activities.
        ActivityRecognitionResult result = new ActivityRecognitionResult(new DetectedActivity(type, confidence),
                System.currentTimeMillis(), SystemClock.elapsedRealtime());
        PendingIntent registered = PlayServicesLocation.activityIntent();
        if (registered == null) {
            System.out.println("[phone] the app asked Play services for no activity updates");
            return;
        }
        send(app, registered, new Intent()
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", SafeParcelableSerializer.serializeToBytes(result)));
    }

    private static void send(Application app, PendingIntent registered, Intent fillIn) {
        try {
            registered.send(app, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            System.out.println("[phone] the app's PendingIntent was cancelled");
        }
    }

    private static ActivityInfo widgetProvider(Application app) {
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA);
        for (ResolveInfo receiver : receivers) {
            if (receiver.activityInfo.metaData != null && receiver.activityInfo.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
                return receiver.activityInfo;
            }
        }
        return null;
    }

    private static int lastWidgetId(Application app, AppWidgetManager manager, String given) {
        if (given != null) {
            return Integer.parseInt(given);
        }
        ActivityInfo provider = widgetProvider(app);
        int[] ids = provider == null ? new int[0] : manager.getAppWidgetIds(new ComponentName(app, provider.name));
        return ids.length == 0 ? AppWidgetManager.INVALID_APPWIDGET_ID : ids[ids.length - 1];
    }

    private static View findClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectShownTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShownTexts(group.getChildAt(i), texts);
            }
        }
    }
}
