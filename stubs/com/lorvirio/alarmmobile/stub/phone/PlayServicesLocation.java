// Stand-in for Google Play services' location service on the phone, which Robolectric does not
// have: Play services reports itself available, a GoogleApiClient connects at once (its callbacks
// run on the main looper), and the geofencing and activity recognition APIs keep what the app
// registers (the fences with their PendingIntent, the activity PendingIntent), answering success.
// The phone's fence and activity commands deliver crossings and detected activities through these
// PendingIntents, as Play services does. Shadows of the Play services classes (listed with their
// packages in src/test/resources/robolectric.properties).
package com.lorvirio.alarmmobile.stub.phone;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * Builder shadow gathers connection callbacks into a Client, whose connect posts onConnected to
 * the main looper, while the API shadows record fences and the activity PendingIntent in shared
 * static state that the Resetter clears.
 */
public final class PlayServicesLocation {

    /** The fences registered, by request id, with the PendingIntent each is reported to. */
    private static final Map<String, PendingIntent> sFences = new LinkedHashMap<>();
    private static PendingIntent sActivityUpdates;

    private PlayServicesLocation() {
    }

    /** The PendingIntent a crossing of the fence goes to, or null when no such fence is registered. */
    public static synchronized PendingIntent fenceIntent(String requestId) {
        return sFences.get(requestId);
    }

    public static synchronized List<String> fenceIds() {
        return new ArrayList<>(sFences.keySet());
    }

    /** Where detected activities go, or null while nobody asked for them. */
    public static synchronized PendingIntent activityIntent() {
        return sActivityUpdates;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Implements(GoogleApiAvailability.class)
    public static class ShadowAvailability {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(GoogleApiClient.Builder.class)
    public static class ShadowClientBuilder {
        @RealObject
        private GoogleApiClient.Builder mRealBuilder;
        private final List<GoogleApiClient.ConnectionCallbacks> mCallbacks = new ArrayList<>();

        @Implementation
        public GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return mRealBuilder;
        }

        @Implementation
        public GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
            // Connecting never fails here.
            return mRealBuilder;
        }

        /**
         * The real builder throws IllegalArgumentException when no API was added with addApi; this
         * one builds without that check.
         */
        @Implementation
        public GoogleApiClient build() {
            return new Client(mCallbacks);
        }
    }

    @Implements(className = "com.google.android.gms.internal.location.zzaf")
    public static class ShadowGeofencingApi {
        /**
         * Unlike Play services, this adds fences with no location permission check and no limit of
         * 100 fences per app, and it ignores the client.
         */
        @Implementation
        public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent intent) {
            synchronized (PlayServicesLocation.class) {
                for (Geofence geofence : request.getGeofences()) {
                    sFences.put(geofence.getRequestId(), intent);
                }
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent intent) {
            synchronized (PlayServicesLocation.class) {
                Iterator<PendingIntent> intents = sFences.values().iterator();
                while (intents.hasNext()) {
                    if (intents.next().equals(intent)) {
                        intents.remove();
                    }
                }
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Resetter
        public static void reset() {
            synchronized (PlayServicesLocation.class) {
                sFences.clear();
                sActivityUpdates = null;
            }
        }
    }

    @Implements(className = "com.google.android.gms.internal.location.zze")
    public static class ShadowActivityRecognitionApi {
        /**
         * The interval is ignored here; Play services uses it as a hint for how often to report.
         */
        @Implementation
        public PendingResult<Status> requestActivityUpdates(GoogleApiClient client, long intervalMillis, PendingIntent intent) {
            synchronized (PlayServicesLocation.class) {
                sActivityUpdates = intent;
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        public PendingResult<Status> removeActivityUpdates(GoogleApiClient client, PendingIntent intent) {
            synchronized (PlayServicesLocation.class) {
                if (intent.equals(sActivityUpdates)) {
                    sActivityUpdates = null;
                }
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }

    /** A client of the phone's Play services: connecting succeeds on the main looper. */
    static final class Client extends GoogleApiClient {
        private final List<ConnectionCallbacks> mCallbacks;
        private boolean mConnected;

        Client(List<ConnectionCallbacks> callbacks) {
            mCallbacks = new ArrayList<>(callbacks);
        }

        @Override
        public void connect() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!mConnected) {
                        mConnected = true;
                        for (ConnectionCallbacks callbacks : new ArrayList<>(mCallbacks)) {
                            callbacks.onConnected((Bundle) null);
                        }
                    }
                }
            });
        }

        /**
         * The real method throws when called on the main thread; this one connects on any thread.
         */
        @Override
        public ConnectionResult blockingConnect() {
            mConnected = true;
            return new ConnectionResult(ConnectionResult.SUCCESS);
        }

        @Override
        public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
            return blockingConnect();
        }

        @Override
        public void disconnect() {
            mConnected = false;
        }

        @Override
        public void reconnect() {
            disconnect();
            connect();
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            reconnect();
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
        }

        @Override
        public boolean isConnected() {
            return mConnected;
        }

        /**
         * Always false, even between connect and the posted onConnected, whereas a real client
         * reports true while connecting.
         */
        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            return mConnected;
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            return new ConnectionResult(mConnected ? ConnectionResult.SUCCESS : ConnectionResult.API_UNAVAILABLE);
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public Looper getLooper() {
            return Looper.getMainLooper();
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) {
            return mCallbacks.contains(callbacks);
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.remove(callbacks);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        /**
         * Listeners are dropped, so this always answers false, unlike a real client, which keeps
         * track of them.
         */
        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            return false;
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }
    }
}
