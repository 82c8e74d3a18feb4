package com.lorvirio.alarmmobile.android.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.feature.audio.webservice.request.GetAudioControllersRequest;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.request.InitializeAllAudioControllersRequest;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.request.TransitionSystemReminderStateRequest;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.TransitionSystemReminderStateResponse;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseTokenRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * After a command is sent, polls the server until the devices report the state the command asked
 * for, so the screens can show the desired state meanwhile. Each poll result goes to the model
 * delegates; at the end they get uberPollingSucceeded, or uberPollingTimedOut when the state was
 * not reached in time. All state lives on the main thread: polls are scheduled with a main-looper
 * Handler and request results are posted back to it.
 */
public class UberPollingManager
{
    /**
     * Polls are 3 s apart and at most 20 per run. The first poll goes out 3 s after the start, so
     * a run that is never restarted times out after about 60 s plus the time the requests take.
     */
    private static final long POLLING_INTERVAL_MS = 3000;
    private static final int MAX_POLLING_ATTEMPTS = 20;

    private final AlarmApplication mApplication;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the tasks that are running. A task removes itself when it finishes, and cancelPolling
     * empties the list.
     */
    private final List<PollingTask<?>> mPollingTasks = new ArrayList<>();

    /**
     * Maps device id to desired state. The key set of each map is what the getters below report as
     * being polled.
     */
    private final Map<Integer, ArmingStateEnum> mDesiredPartitionStates = new HashMap<>();
    private final Map<Integer, Integer> mDesiredLockStates = new HashMap<>();
    private final Map<Integer, Integer> mDesiredGarageDoorStates = new HashMap<>();
    private final Map<Integer, Integer> mDesiredReaderStates = new HashMap<>();
    private final Map<Integer, Integer> mDesiredWaterValveStates = new HashMap<>();
    private final Map<Integer, ThermostatStateItem> mDesiredThermostatStates = new HashMap<>();
    private final Set<Integer> mPollingTemperatureSensorIds = new HashSet<>();
    private final Set<Integer> mPollingSystemReminderIds = new HashSet<>();

    private final Set<Integer> mPollingTurnOnOffIrrigationControllerIds = new HashSet<>();
    private final Set<Integer> mPollingSetRainDelayIrrigationControllerIds = new HashSet<>();
    private final Set<Integer> mPollingStopWateringIrrigationControllerIds = new HashSet<>();
    private final HashMap<Integer, ArrayList<Integer>> mPollingTurnOnIrrigationZonesControllerIds = new HashMap<>();
    private final HashMap<Integer, String> mPollingStartIrrigationScheduleControllerIds = new HashMap<>();

    private boolean mIsPollingForCancelVerifyAlarms;
    private boolean mIsPollingForVerifyAlarm;

    /**
     * At most one task of each kind runs. Each field is null when no task of that kind runs, and
     * is set back to null when its task ends.
     */
    private SecurityPollingTask mSecurityPollingTask;
    private SystemRemindersPollingTask mSystemRemindersPollingTask;
    private AudioControllersPollingTask mAudioControllersPollingTask;

    public UberPollingManager(AlarmApplication application)
    {
        mApplication = application;
    }

    // region Polling starts

    /**
     * Polls the security system list until every given partition reports the desired state.
     * Partitions added while a poll runs join it, and the poll starts over its time allowance.
     */
    public void startPollingSecurity(ArrayList<Integer> partitionIds, ArmingStateEnum desiredState, int customerId, String comingFrom)
    {
        // Null or empty input starts nothing and leaves any running poll as it is.
        if (partitionIds == null || partitionIds.isEmpty())
        {
            return;
        }
        for (Integer partitionId : partitionIds)
        {
            // A partition that is already being polled takes the newer desired state.
            mDesiredPartitionStates.put(partitionId, desiredState);
        }

        // Only one security task runs. Partitions given while it runs are checked by it from its
        // next result on.
        if (mSecurityPollingTask == null)
        {
            mSecurityPollingTask = new SecurityPollingTask(customerId, comingFrom);
            start(mSecurityPollingTask);
        }
        else
        {
            // The queued next poll keeps its time and only the allowance starts over. For example,
            // after 15 polls a further 20 are allowed.
            mSecurityPollingTask.restartAttempts();
        }
    }

    /**
     * Polls the dashboard until none of the given system reminders has a pending command.
     */
    public void startPollingSystemReminders(ArrayList<Integer> systemReminderIds)
    {
        if (systemReminderIds == null || systemReminderIds.isEmpty())
        {
            return;
        }
        mPollingSystemReminderIds.addAll(systemReminderIds);

        if (mSystemRemindersPollingTask == null)
        {
            // The customer selected now is used for the whole run, even if the selection changes
            // later.
            mSystemRemindersPollingTask = new SystemRemindersPollingTask(mApplication.getSelectedCustomerId());
            start(mSystemRemindersPollingTask);
        }
        else
        {
            mSystemRemindersPollingTask.restartAttempts();
        }
    }

    /**
     * After the controllers' discovery was started, polls the controller list until it holds
     * controllers. The polling is reported under the InitializeAllAudioControllersRequest name.
     */
    public void startPollingInitializeAudioControllers(int customerId)
    {
        // Unlike the other starts there are no ids here, so a second call only restarts the
        // allowance.
        if (mAudioControllersPollingTask == null)
        {
            mAudioControllersPollingTask = new AudioControllersPollingTask(customerId);
            start(mAudioControllersPollingTask);
        }
        else
        {
            mAudioControllersPollingTask.restartAttempts();
        }
    }

    /**
     * Stops every poll and forgets every desired state, e.g. when the session ends. No delegate is
     * told.
     */
    public void cancelPolling()
    {
        // A cancelled task drops any result still posted to the main thread, because
        // handleResponse and handleFailure check the cancelled flag.
        for (PollingTask<?> task : new ArrayList<>(mPollingTasks))
        {
            task.cancel();
        }
        mPollingTasks.clear();
        // Set to null so that the next start makes a new task instead of restarting a cancelled
        // one.
        mSecurityPollingTask = null;
        mSystemRemindersPollingTask = null;
        mAudioControllersPollingTask = null;

        mDesiredPartitionStates.clear();
        mDesiredLockStates.clear();
        mDesiredGarageDoorStates.clear();
        mDesiredReaderStates.clear();
        mDesiredWaterValveStates.clear();
        mDesiredThermostatStates.clear();
        mPollingTemperatureSensorIds.clear();
        mPollingSystemReminderIds.clear();
        mPollingTurnOnOffIrrigationControllerIds.clear();
        mPollingSetRainDelayIrrigationControllerIds.clear();
        mPollingStopWateringIrrigationControllerIds.clear();
        mPollingTurnOnIrrigationZonesControllerIds.clear();
        mPollingStartIrrigationScheduleControllerIds.clear();
        mIsPollingForCancelVerifyAlarms = false;
        mIsPollingForVerifyAlarm = false;
    }

    // endregion

    // region Polling state

    public Set<Integer> getPollingPartitionIds()
    {
        // Returns a copy, so callers can't change the polling state through it.
        return new HashSet<>(mDesiredPartitionStates.keySet());
    }

    /**
     * Only meaningful for a partition in getPollingPartitionIds(); any other gives UNKNOWN.
     */
    public ArmingStateEnum getDesiredPartitionState(int partitionId)
    {
        ArmingStateEnum desiredState = mDesiredPartitionStates.get(partitionId);
        return desiredState == null ? ArmingStateEnum.UNKNOWN : desiredState;
    }

    public Set<Integer> getPollingLockIds()
    {
        return new HashSet<>(mDesiredLockStates.keySet());
    }

    public int getDesiredLockState(int lockId)
    {
        return getDesiredState(mDesiredLockStates, lockId);
    }

    public Set<Integer> getPollingGarageDoorIds()
    {
        return new HashSet<>(mDesiredGarageDoorStates.keySet());
    }

    public int getDesiredGarageDoorState(int garageDoorId)
    {
        return getDesiredState(mDesiredGarageDoorStates, garageDoorId);
    }

    public int getDesiredReaderState(int readerId)
    {
        return getDesiredState(mDesiredReaderStates, readerId);
    }

    public Set<Integer> getPollingWaterValveIds()
    {
        return new HashSet<>(mDesiredWaterValveStates.keySet());
    }

    public int getDesiredWaterValveState(int waterValveId)
    {
        return getDesiredState(mDesiredWaterValveStates, waterValveId);
    }

    public Set<Integer> getPollingThermostatIds()
    {
        return new HashSet<>(mDesiredThermostatStates.keySet());
    }

    /**
     * Null when the thermostat is not being polled.
     */
    public ThermostatStateItem getDesiredThermostatState(int thermostatId)
    {
        return mDesiredThermostatStates.get(thermostatId);
    }

    public Set<Integer> getPollingTemperatureSensorIds()
    {
        return new HashSet<>(mPollingTemperatureSensorIds);
    }

    public Set<Integer> getPollingTurnOnOffIrrigationControllerIds()
    {
        // Returns the live set, not a copy, unlike the id getters above.
        return mPollingTurnOnOffIrrigationControllerIds;
    }

    public Set<Integer> getPollingSetRainDelayIrrigationControllerIds()
    {
        return mPollingSetRainDelayIrrigationControllerIds;
    }

    public Set<Integer> getPollingStopWateringIrrigationControllerIds()
    {
        return mPollingStopWateringIrrigationControllerIds;
    }

    /**
     * Controller id to the zones being turned on for it.
     */
    public HashMap<Integer, ArrayList<Integer>> getPollingTurnOnIrrigationZonesControllerIds()
    {
        return mPollingTurnOnIrrigationZonesControllerIds;
    }

    /**
     * Controller id to the id of the schedule being started on it.
     */
    public HashMap<Integer, String> getPollingStartIrrigationScheduleControllerIds()
    {
        return mPollingStartIrrigationScheduleControllerIds;
    }

    public boolean getIsPollingForCancelVerifyAlarms()
    {
        return mIsPollingForCancelVerifyAlarms;
    }

    public boolean getIsPollingForVerifyAlarm()
    {
        return mIsPollingForVerifyAlarm;
    }

    public boolean isInitializingAudioControllers()
    {
        // True from the start of controller polling until that polling finishes or is cancelled.
        return mAudioControllersPollingTask != null;
    }

    private static int getDesiredState(Map<Integer, Integer> desiredStates, int deviceId)
    {
        Integer desiredState = desiredStates.get(deviceId);
        // Gives 0 for a device that is not being polled.
        return desiredState == null ? 0 : desiredState;
    }

    // endregion

    private void start(PollingTask<?> task)
    {
        mPollingTasks.add(task);
        // Delegates hear of the start with the same extras that later results carry.
        mApplication.notifyPollingStarted(task.createExtras());
        // The first poll waits one interval, giving the device time to act on the command.
        mHandler.postDelayed(task, POLLING_INTERVAL_MS);
    }

    /**
     * One kind of polling: which request to send, when its answer means the desired state was
     * reached, and what to forget once polling ends. The name reported to the delegates is the one
     * given to the constructor.
     */
    private abstract class PollingTask<T extends BaseResponse> implements Runnable
    {
        private final String mPollingRequestClassName;
        /**
         * Counts polls sent, not answers, so failed requests use up the allowance too.
         */
        private int mAttempts;
        private boolean mCancelled;
        /**
         * The last request queued, kept so that cancel can stop it while it is in flight.
         */
        private BaseTokenRequest<T> mRequest;

        PollingTask(String pollingRequestClassName)
        {
            mPollingRequestClassName = pollingRequestClassName;
        }

        protected abstract BaseTokenRequest<T> createRequest();

        /**
         * Returns the response to hand to the model delegates for one poll result.
         */
        protected abstract BaseResponse toModelResponse(T response);

        protected abstract boolean isDesiredStateReached(T response);

        protected abstract void onPollingEnded();

        protected void addExtras(Bundle extras)
        {
        }

        Bundle createExtras()
        {
            Bundle extras = new Bundle();
            // Delegates tell pollings apart by this request class name.
            extras.putString(ModelManager.REQUEST_CLASS_KEY, mPollingRequestClassName);
            addExtras(extras);
            return extras;
        }

        void restartAttempts()
        {
            // Leaves the queued next poll where it is.
            mAttempts = 0;
        }

        void cancel()
        {
            mCancelled = true;
            // Drops a next poll that is queued but has not run yet.
            mHandler.removeCallbacks(this);
            if (mRequest != null)
            {
                mRequest.cancel();
            }
        }

        @Override
        public void run()
        {
            if (mCancelled)
            {
                return;
            }
            mAttempts++;
            // Each poll builds a new request. run is only posted again after the previous request
            // answered, so at most one request is in flight per task.
            mRequest = createRequest();
            // A new listener per request ties each result to this task.
            mRequest.setListener(new PollingRequestListener<>(this, mRequest));
            mApplication.getRequestProcessor().queueRequest(mRequest);
        }

        void handleResponse(T response)
        {
            if (mCancelled)
            {
                return;
            }
            // The desired-state check runs first, as it drops the devices that are done, so the
            // delegates redraw those with their reported state.
            boolean desiredStateReached = isDesiredStateReached(response);
            BaseResponse modelResponse = toModelResponse(response);
            mApplication.notifyModelDelegates(modelResponse, createExtras());
            if (desiredStateReached)
            {
                finish(true, modelResponse);
            }
            else
            {
                scheduleNextOrTimeOut(modelResponse);
            }
        }

        void handleFailure()
        {
            if (!mCancelled)
            {
                // A failed poll carries no response, so a time-out right after a failure reports a
                // null last response.
                scheduleNextOrTimeOut(null);
            }
        }

        private void scheduleNextOrTimeOut(BaseResponse lastResponse)
        {
            // The check runs after each result, so a run ends with the result of the 20th poll
            // rather than before that poll is sent.
            if (mAttempts >= MAX_POLLING_ATTEMPTS)
            {
                AlarmLogger.i("Polling timed out: " + mPollingRequestClassName);
                finish(false, lastResponse);
            }
            else
            {
                mHandler.postDelayed(this, POLLING_INTERVAL_MS);
            }
        }

        private void finish(boolean succeeded, BaseResponse lastResponse)
        {
            // The extras are made before the state is forgotten, and the delegates are told after,
            // so that they redraw without the polling state.
            Bundle extras = createExtras();
            // Marks the task spent so any stray run or result is ignored. The starters build a new
            // task because onPollingEnded sets their field to null.
            mCancelled = true;
            mPollingTasks.remove(this);
            onPollingEnded();
            if (succeeded)
            {
                mApplication.notifyUberPollingSucceeded(lastResponse, extras);
            }
            else
            {
                mApplication.notifyUberPollingTimedOut(lastResponse, extras);
            }
        }
    }

    /**
     * Hands a poll's result back to its task on the main thread. A failed request or a server error
     * counts as an unanswered poll rather than an error for the user.
     */
    private class PollingRequestListener<T extends BaseResponse> extends BaseTokenRequestListener<T>
    {
        private final PollingTask<T> mTask;

        PollingRequestListener(PollingTask<T> task, BaseTokenRequest<T> request)
        {
            super(mApplication, request);
            mTask = task;
        }

        @Override
        protected void notifyTokenValid(final T response)
        {
            // Results and failures both go through the main-looper handler, so the tasks and the
            // maps are only touched on the main thread.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mTask.handleResponse(response);
                }
            });
        }

        @Override
        protected void notifyUnexpectedError()
        {
            // Unexpected errors and server errors are handled alike: the poll is retried until the
            // allowance runs out.
            postFailure();
        }

        @Override
        protected void notifyServerError()
        {
            postFailure();
        }

        private void postFailure()
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mTask.handleFailure();
                }
            });
        }
    }

    private class SecurityPollingTask extends PollingTask<GetSecuritySystemListResponse>
    {
        private final int mCustomerId;
        private final String mComingFrom;

        SecurityPollingTask(int customerId, String comingFrom)
        {
            // Results of this task are reported under the security system list request's name.
            super(SecuritySystemListRequest.class.getCanonicalName());
            mCustomerId = customerId;
            mComingFrom = comingFrom;
        }

        @Override
        protected BaseTokenRequest<GetSecuritySystemListResponse> createRequest()
        {
            return new SecuritySystemListRequest(mCustomerId);
        }

        @Override
        protected BaseResponse toModelResponse(GetSecuritySystemListResponse response)
        {
            return response;
        }

        /**
         * Partitions that reached their state stop being polled one by one; polling is done when
         * none is left.
         */
        @Override
        protected boolean isDesiredStateReached(GetSecuritySystemListResponse response)
        {
            // A response with no arming state items leaves every partition pending, and polling
            // goes on.
            if (response.getArmingStateItems() != null)
            {
                for (ArmingStateItem item : response.getArmingStateItems())
                {
                    // Item ids are matched against partition ids, and items for partitions that
                    // are not being polled are skipped.
                    ArmingStateEnum desiredState = mDesiredPartitionStates.get(item.getItemId());
                    if (desiredState != null && item.getArmingState() == desiredState)
                    {
                        mDesiredPartitionStates.remove(item.getItemId());
                    }
                }
            }
            return mDesiredPartitionStates.isEmpty();
        }

        @Override
        protected void onPollingEnded()
        {
            // On a time-out the partitions still pending are dropped too, so the screens stop
            // showing their desired state.
            mDesiredPartitionStates.clear();
            mSecurityPollingTask = null;
        }

        @Override
        protected void addExtras(Bundle extras)
        {
            // Carries the caller's comingFrom to the delegates with every notification of this
            // run, including the start.
            extras.putString("PROPERTY_COMING_FROM", mComingFrom);
        }
    }

    private class SystemRemindersPollingTask extends PollingTask<GetDashboardResponse>
    {
        private final int mCustomerId;

        SystemRemindersPollingTask(int customerId)
        {
            // Polls the dashboard but is reported under the reminder transition request's name, so
            // delegates treat its results as that command's.
            super(TransitionSystemReminderStateRequest.class.getCanonicalName());
            mCustomerId = customerId;
        }

        @Override
        protected BaseTokenRequest<GetDashboardResponse> createRequest()
        {
            return new DashboardRequest(mCustomerId);
        }

        @Override
        protected BaseResponse toModelResponse(GetDashboardResponse response)
        {
            // Wrapped so the delegates receive the dashboard as a transition response.
            return new TransitionSystemReminderStateResponse(response);
        }

        /**
         * A reminder is done once it no longer has a pending command, or is gone from the list.
         */
        @Override
        protected boolean isDesiredStateReached(GetDashboardResponse response)
        {
            Set<Integer> pendingIds = new HashSet<>();
            if (response.getSystemReminderItems() != null)
            {
                for (SystemReminderItem item : response.getSystemReminderItems())
                {
                    if (item.getHasPendingCommand())
                    {
                        pendingIds.add(item.getId());
                    }
                }
            }
            // Keeps only the reminders still pending. For example, polling {4, 7} with pending {7,
            // 9} leaves {7}. A null reminder list drops them all, which ends polling as succeeded.
            mPollingSystemReminderIds.retainAll(pendingIds);
            return mPollingSystemReminderIds.isEmpty();
        }

        @Override
        protected void onPollingEnded()
        {
            mPollingSystemReminderIds.clear();
            mSystemRemindersPollingTask = null;
        }
    }

    private class AudioControllersPollingTask extends PollingTask<GetAudioControllersResponse>
    {
        private final int mCustomerId;

        AudioControllersPollingTask(int customerId)
        {
            super(InitializeAllAudioControllersRequest.class.getCanonicalName());
            mCustomerId = customerId;
        }

        @Override
        protected BaseTokenRequest<GetAudioControllersResponse> createRequest()
        {
            // Forces the server to look again rather than answer from its own cache.
            return new GetAudioControllersRequest(mCustomerId, true);
        }

        @Override
        protected BaseResponse toModelResponse(GetAudioControllersResponse response)
        {
            return response;
        }

        @Override
        protected boolean isDesiredStateReached(GetAudioControllersResponse response)
        {
            // A null or empty list means discovery has not finished, so polling continues.
            return response.getAudioControllersList() != null && !response.getAudioControllersList().isEmpty();
        }

        @Override
        protected void onPollingEnded()
        {
            // No desired state is kept for controllers, so only the task field needs clearing.
            mAudioControllersPollingTask = null;
        }
    }
}
