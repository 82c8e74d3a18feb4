/*
 * Runs a scene from a home-screen widget tap: the tapped widget shows a cancel control and a
 * 1.5-second progress ring, and if no cancel arrives for that widget before the ring finishes, an
 * execute-action-set request is queued and the widget is restored. Intents reach onHandleWork
 * through WidgetRequestServiceReceiver and carry either a run command built by
 * fillExecuteWidgetIntent or a cancel command built by fillCancelWidgetIntent. Two static id sets
 * are shared by every instance: one marks widgets whose ring is still running, the other marks
 * widgets the user cancelled. Each job registers the service as alarm and model delegate, and
 * stopService unregisters it once no widget is running; server, session and two-factor failures in
 * the meantime become notifications.
 */
package com.lorvirio.alarmmobile.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.SceneWidget;
import com.lorvirio.alarmmobile.android.businessobject.SceneWidgetLayoutEnum;
import com.lorvirio.alarmmobile.android.database.WidgetPreferencesAdapter;
import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtils;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.NotificationUtils;
import com.lorvirio.alarmmobile.android.util.WidgetUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmDelegate;
import com.lorvirio.alarmmobile.android.webservice.listener.ExecuteActionSetRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ExecuteActionSetRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SeamlessLoginNewResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SubmitTwoFactorChallengeCodeResponse;

import java.util.HashSet;
import java.util.Set;

public class WidgetRequestJobIntentService extends JobIntentService implements AlarmDelegate, ModelDelegate
{

    public static final String EXTRA_COMMAND_TYPE = "EXTRA_COMMAND_TYPE";
    public static final String WIDGET_UPDATE_TYPE = "WIDGET_UPDATE_TYPE";

    public static final int COMMAND_RUN_SCENE = 1;
    public static final int COMMAND_CANCEL_RUN_SCENE = 2;
    private static final String EXTRA_CUSTOMER_ID = "EXTRA_CUSTOMER_ID";
    private static final String EXTRA_ACTION_SET = "EXTRA_ACTION_SET";
    private static final String EXTRA_SCENE_TYPE = "EXTRA_SCENE_TYPE";
    private static final String EXTRA_WIDGET_LAYOUT = "EXTRA_WIDGET_LAYOUT";

    /**
     * Widget ids whose cancel command has arrived. They are checked on every animation frame and
     * when the ring ends, and removed only in the cancel branch of widgetAnimationFinished. The
     * set is static so that a cancel handled by one job reaches the animation started by another.
     */
    private static Set<Integer> sCancelWidgetIds = new HashSet<Integer>();
    /**
     * Widget ids with a ring in progress. A repeated run tap for such an id is ignored, and
     * stopService does nothing while this set is non-empty.
     */
    private static Set<Integer> sRunningWidgetIds = new HashSet<Integer>();

    private Context mContext = null;
    /**
     * Created when the service is constructed, so it posts to that thread's looper rather than to
     * the work thread onHandleWork runs on; the ValueAnimator in updateProgressBar is started
     * through it because an animator needs a looper thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Last integer drawn on the ring, so the widget is only pushed when the value actually
     * changes.
     */
    private int lastProgressBarValue = 0;

    public WidgetRequestJobIntentService()
    {
        super();
    }

    /**
     * Tags the intent as a run command and copies the widget's customer, scene, widget id, scene
     * type and layout value; onHandleWork reads them back under the same keys. A null intent or
     * widget only logs a warning and leaves the intent unchanged.
     */
    public static void fillExecuteWidgetIntent(Intent intent, SceneWidget sceneWidget)
    {
        if (intent != null && sceneWidget != null)
        {
            intent.putExtra(EXTRA_COMMAND_TYPE, COMMAND_RUN_SCENE);
            intent.putExtra(EXTRA_CUSTOMER_ID, sceneWidget.getCustomerId());
            intent.putExtra(EXTRA_ACTION_SET, sceneWidget.getSceneId());
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, sceneWidget.getWidgetId());
            intent.putExtra(EXTRA_SCENE_TYPE, sceneWidget.getSceneType());
            intent.putExtra(EXTRA_WIDGET_LAYOUT, sceneWidget.getLayout().getValue());
        }
        else
        {
            AlarmLogger.w("Error while attempting to execute scene widget: " + (sceneWidget != null ? sceneWidget.toString() : "null"));
        }
    }

    /**
     * Builds a cancel command that holds only the widget id; onHandleWork then adds that id to
     * sCancelWidgetIds.
     */
    public static void fillCancelWidgetIntent(Intent intent, int appWidgetId)
    {
        if (intent != null)
        {
            intent.putExtra(EXTRA_COMMAND_TYPE, COMMAND_CANCEL_RUN_SCENE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        }
        else
        {
            AlarmLogger.w("Error while attempting to cancel scene widget: " + appWidgetId);
        }
    }

    /**
     * Queues the intent with JobIntentService under one fixed job id, which JobIntentService
     * requires to stay the same for every enqueue of this class.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, WidgetRequestJobIntentService.class, 1652, work);
    }

    /**
     * A missing command type reads as 0 and takes the run path. For example, an intent with extras
     * but no EXTRA_COMMAND_TYPE still animates the ring, and then handleCommand reaches its
     * default case and only calls stopService.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        ADCAnalyticsUtils.startTrackingSession(this);
        mContext = AlarmMobile.getApplicationInstance().getContext();

        AlarmMobile.getApplicationInstance().addAlarmDelegate(this);
        AlarmMobile.getApplicationInstance().addModelDelegate(this);

        if (intent != null)
        {
            Bundle extras = intent.getExtras();

            if (extras != null)
            {
                // A cancel only marks the id; the running animator sees it on its next frame or
                // when it ends.
                if (extras.getInt(EXTRA_COMMAND_TYPE) == COMMAND_CANCEL_RUN_SCENE)
                {
                    sCancelWidgetIds.add(extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID));
                }
                else
                {
                    final int customerId = extras.getInt(EXTRA_CUSTOMER_ID);
                    final long actionSetId = extras.getLong(EXTRA_ACTION_SET);
                    final int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                    final int commandType = extras.getInt(EXTRA_COMMAND_TYPE);
                    final int sceneType = extras.getInt(EXTRA_SCENE_TYPE);
                    SceneWidgetLayoutEnum widgetLayout = SceneWidgetLayoutEnum.fromInt(extras.getInt(EXTRA_WIDGET_LAYOUT));

                    // When logged out, no ring is started and a logged-out broadcast is sent
                    // instead.
                    if (!AlarmMobile.getApplicationInstance().isUserLoggedIn())
                    {
                        sendLogOutBroadCast();
                    }
                    else
                    {
                        // Ignores a second run tap while that widget's ring is running. The id is
                        // added only after the animation thread has been started, and it is
                        // removed in onAnimationEnd.
                        if (!sRunningWidgetIds.contains(appWidgetId))
                        {
                            startProgressBarAnimation(customerId, actionSetId, appWidgetId, sceneType, commandType, widgetLayout);
                            sRunningWidgetIds.add(appWidgetId);
                        }
                    }
                }
            }
            else
            {
                // With no extras there is nothing to run, so the job stops unless another widget
                // is still running.
                stopService();
            }
        }
        else
        {
            //If the intent is null,
            //give them a way to tap the widget again.
            restoreAllWidgets();
            // Tells the user the request was dropped after all stored widgets have been reset.
            showIncompleteRequestToast();
            stopService();
        }
    }

    /**
     * Builds the RemoteViews for the widget's layout on a new thread and switches the widget into
     * its cancelable state. It then hands that same RemoteViews and manager to the handler, which
     * runs the ring.
     */
    private void startProgressBarAnimation(final int customerId, final long actionSetId, final int appWidgetId, final int sceneType,
                                           final int commandType, final SceneWidgetLayoutEnum widgetLayout)
    {
        Thread mThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // start progress bar
                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
                final RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), WidgetUtils.getResourceForWidgetLayout(widgetLayout));

                makeWidgetCancelable(appWidgetId, remoteViews, appWidgetManager);

                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateProgressBar(customerId, actionSetId, appWidgetId, sceneType, commandType, remoteViews, appWidgetManager);
                    }
                });
            }
        });
        mThread.start();
    }

    /**
     * Shows the cancel view in place of the scene image and points a click anywhere on the widget
     * layout at the cancel PendingIntent. A second tap during the ring therefore sends the cancel
     * command instead of another run.
     */
    private void makeWidgetCancelable(final int appWidgetId, final RemoteViews remoteViews,
                                      final AppWidgetManager appWidgetManager)
    {
        remoteViews.setViewVisibility(R.id.cancel_widget_request, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_scene_image, View.GONE);

        PendingIntent piCancelRequest = WidgetRequestServiceReceiver.getCancelWidgetPendingIntent(mContext, appWidgetId);
        remoteViews.setOnClickPendingIntent(R.id.widget_layout, piCancelRequest);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Animates from 0 to 50 over 1500 ms with linear timing, since a null interpolator means
     * linear, and the ring's maximum is also 50. The ring therefore advances one step every 30 ms;
     * at 750 ms it shows 25 of 50, half full.
     */
    private void updateProgressBar(final int customerId, final long actionSetId, final int appWidgetId,
                                   final int sceneType, final int commandType, final RemoteViews remoteViews,
                                   final AppWidgetManager appWidgetManager)
    {
        remoteViews.setInt(R.id.widget_progress_bar, "setBackgroundResource", R.drawable.white_circle_background);
        final ValueAnimator valueAnimator  = ValueAnimator.ofInt(0, 50);
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(null);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // A cancel ends the animator early. ValueAnimator.cancel still fires
                // onAnimationEnd, so the ring is cleared and the cancel branch of
                // widgetAnimationFinished runs.
                if (sCancelWidgetIds.contains(appWidgetId))
                {
                    valueAnimator.cancel();
                }
                else
                {
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    // Frames arrive more often than the integer value changes, so this skips
                    // redundant widget updates; at most 51 distinct values are drawn.
                    if (lastProgressBarValue != animatedValue)
                    {
                        remoteViews.setProgressBar(R.id.widget_progress_bar_ring, 50, (int) valueAnimator.getAnimatedValue(), false);
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                        lastProgressBarValue = animatedValue;
                    }
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the ring and removes the id from sRunningWidgetIds before
                // widgetAnimationFinished runs. Any stopService call made from there can then
                // succeed when this was the last running widget.
                remoteViews.setProgressBar(R.id.widget_progress_bar_ring, 50, 0, false);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                sRunningWidgetIds.remove(appWidgetId);

                widgetAnimationFinished(customerId, actionSetId, appWidgetId, sceneType, commandType);
            }
        });
        valueAnimator.start();

    }

    /**
     * Chooses between running and cancelling, depending on whether a cancel arrived; both paths
     * restore the widget's normal look through a broadcast. Only the cancel path stops the service
     * here; the run path leaves stopping to doRequestFinished(Bundle) or to the default case of
     * handleCommand.
     */
    private void widgetAnimationFinished(int customerId, long actionSetId, int appWidgetId, int sceneType, int commandType)
    {
        if (!sCancelWidgetIds.contains(appWidgetId))
        {
            handleCommand(commandType, customerId, actionSetId, sceneType);
            restoreWidgets(new int[] {appWidgetId});
        }
        else
        {
            sCancelWidgetIds.remove(appWidgetId);
            restoreWidgets(new int[] {appWidgetId});
            stopService();
        }
    }

    /**
     * Only COMMAND_RUN_SCENE does any work: it logs analytics and queues an
     * ExecuteActionSetRequest on the application's request processor rather than sending it here.
     * Any other command type stops the service.
     */
    private void handleCommand(int requestType, final int mCustomerId, final long mActionSetId, int sceneType)
    {
        AlarmMobile application = AlarmMobile.getApplicationInstance();

        switch (requestType)
        {
            case COMMAND_RUN_SCENE:
            {
                ADCAnalyticsUtilsActions.logSceneAnalytics(sceneType, "Android Widget", "Run Scene");

                ExecuteActionSetRequest actionSetRequest = new ExecuteActionSetRequest(mCustomerId, mActionSetId);
                actionSetRequest.setListener(
                        new ExecuteActionSetRequestListener(actionSetRequest, AlarmMobile.getApplicationInstance(), "Android Widget"));
                application.getRequestProcessor().queueRequest(actionSetRequest);
                break;
            }
            default:
            {
                stopService();
            }
        }
    }

    /**
     * Broadcasts an app-widget update to WidgetProvider for just these ids, with
     * WIDGET_UPDATE_TYPE set to 2 in the extras.
     */
    private void restoreWidgets(final int [] appWidgetIds)
    {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, mContext, WidgetProvider.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intent.putExtra(WIDGET_UPDATE_TYPE, 2);
        mContext.sendBroadcast(intent);
    }

    /**
     * Covers every widget id saved in WidgetPreferencesAdapter; it is used when no intent says
     * which widget was tapped.
     */
    private void restoreAllWidgets()
    {
        WidgetPreferencesAdapter widgetPrefs = new WidgetPreferencesAdapter(mContext);
        restoreWidgets(widgetPrefs.getWidgetIds());
    }

    @Override
    public void notifyInsufficientPermissions()
    {
        // Intentionally Blank
    }

    @Override
    public <T extends BaseTokenRequest> void notifyUnexpectedError(T request)
    {
        // Intentionally Blank
    }

    @Override
    public void notifyServerError()
    {
        AlarmMobile application = AlarmMobile.getApplicationInstance();

        String bodyMessage = getString(R.string.generic_dialog_token_error);
        Intent notificationIntent = new Intent(application, MainActivity.class);

        // The current time cast to int gives a request code that varies between calls, so
        // FLAG_CANCEL_CURRENT only replaces a PendingIntent that has the same code instead of
        // reusing an earlier one.
        int requestID = (int) System.currentTimeMillis();

        PendingIntent contentIntent = PendingIntent.getActivity(application, requestID,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationUtils.createNotification(getString(R.string.request_failed),
                bodyMessage, contentIntent, 0);
    }

    @Override
    public void notifySessionExpired()
    {
        AlarmMobile application = AlarmMobile.getApplicationInstance();

        String bodyMessage = getString(R.string.generic_dialog_token_expired);
        // Tapping the notification opens LoginActivity with the action code 100 in its extras.
        Intent notificationIntent = createLoginIntent(application, 100);

        int requestID = (int) System.currentTimeMillis();

        PendingIntent contentIntent = PendingIntent.getActivity(application, requestID,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationUtils.createNotification(getString(R.string.request_failed),
                bodyMessage, contentIntent, 0);
    }

    /**
     * Stores the int parameter errorMessage under "ACTION_CODE". CLEAR_TOP together with
     * SINGLE_TOP brings an existing LoginActivity forward instead of stacking a new one.
     */
    private Intent createLoginIntent(Context context, int errorMessage)
    {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ACTION_CODE", errorMessage);
        return intent;
    }

    @Override
    public void notifyVersionTooOld(String newVersionDownloadUrl)
    {
        // Intentionally Blank
    }

    @Override
    public void doRequestFinished()
    {
        // Intentionally Blank
    }

    /**
     * Posts a notification only; tapping it opens LoginActivity without the flags and extras that
     * createLoginIntent adds.
     */
    @Override
    public void notifyChallengeCodeRequired(int mCustomerId, String message)
    {
        AlarmMobile application = AlarmMobile.getApplicationInstance();

        Intent notificationIntent = new Intent(application, LoginActivity.class);
        int requestId = (int) System.currentTimeMillis();

        PendingIntent contentIntent = PendingIntent.getActivity(application, requestId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationUtils.createNotification(getString(R.string.push_tfa_required_title), getString(R.string.push_tfa_required_body), contentIntent, 0);
    }

    @Override
    public void notifyTfaError(String resultCode)
    {
        // Intentionally Blank
    }

    @Override
    public void notifyTwoFactorResponseStatus(SubmitTwoFactorChallengeCodeResponse response,
                                              String errorTitle, int mCustomerId)
    {
        // Intentionally Blank
    }

    @Override
    public void notifyTwoFactorCodeResponseStatus(SendTwoFactorCodeResponse response,
                                                  boolean wasDeliveryException)
    {
        // Intentionally Blank
    }

    @Override
    public void notifyAccountSetupRequired(SeamlessLoginNewResponse response)
    {
        // Intentionally Blank
    }

    @Override
    public boolean isUpdateRelevant(String uiUpdateMessage)
    {
        // Only updates named by the canonical class name of ExecuteActionSetRequest count, which
        // matches the request queued by handleCommand. A null message throws here.
        return uiUpdateMessage.equals(ExecuteActionSetRequest.class.getCanonicalName());
    }

    @Override
    public void handlePollingStarted(Bundle extras)
    {
        // Intentionally Blank
    }

    @Override
    public <T extends BaseResponse> void handleUpdate(T packet, Bundle extras)
    {
        // Intentionally Blank
    }

    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(T packet, Bundle extras)
    {
        // Intentionally Blank
    }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(T packet, Bundle extras)
    {
        // Intentionally Blank
    }

    /**
     * Completion of a request ends the job, unless another widget's ring is still running.
     */
    @Override
    public void doRequestFinished(Bundle extras)
    {
        stopService();
    }

    /**
     * Unregisters both delegates, ends the analytics session and stops the service, but only when
     * sRunningWidgetIds is empty. Otherwise it does nothing, and a later call has to finish the
     * job.
     */
    private void stopService()
    {
        if (!isWidgetRunning())
        {

            AlarmMobile.getApplicationInstance().removeAlarmDelegate(this);
            AlarmMobile.getApplicationInstance().removeModelDelegate(this);

            ADCAnalyticsUtils.endTrackingSession(this);
            stopSelf();
        }
    }

    private boolean isWidgetRunning()
    {
        return !sRunningWidgetIds.isEmpty();
    }

    @Override
    public void onRetryDialogCanceled(String event)
    {
        // Intentionally Blank
    }

    @Override
    public void onRetryDialogConfirmed(String event)
    {
        // Intentionally Blank
    }

    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(T requestPacket)
    {
        // Intentionally Blank
    }

    /**
     * Sends an explicit broadcast to UserAccountChangeReceiver with the logged-out action.
     */
    private void sendLogOutBroadCast()
    {
        Intent loggedOutIntent = new Intent(mContext, UserAccountChangeReceiver.class);
        loggedOutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loggedOutIntent.setAction("com.lorvirio.alarmmobile.android.LOGGED_OUT");
        sendBroadcast(loggedOutIntent);
    }

    private void showIncompleteRequestToast()
    {
        // Shows a long toast saying the widget request was not completed.
        Toast.makeText(mContext, R.string.incomplete_widget_request, Toast.LENGTH_LONG).show();

    }
}
