package com.lorvirio.alarmmobile.android.feature.accesscontrol.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.BuzzOpenReaderRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.ReadersListRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Permission rules and pending-command state of the access control readers.
 */
public class AccessControlUtils
{
    /**
     * How long a buzzed-open reader stays open before it locks again by itself.
     */
    private static final long BUZZ_OPEN_DURATION_MS = 5000;

    /**
     * Every change to sBuzzingReaderIds is posted to the main looper, so writes happen on the main
     * thread whichever thread calls startBuzzOpen.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Process-wide: a reader id stays in here for BUZZ_OPEN_DURATION_MS after the buzz was
     * accepted, on every screen.
     */
    private static final Set<Integer> sBuzzingReaderIds = new HashSet<>();

    /**
     * Locking and unlocking needs door write access; such an account may also buzz open.
     */
    public static boolean isFullAccessAccount(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL_DOORS);
    }

    /**
     * Write access to access control without door write access only allows buzzing doors open.
     */
    public static boolean isBuzzOpenOnlyAccount(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL)
                && !permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL_DOORS);
    }

    /**
     * True only with read access and neither write permission. An account without read access is
     * none of the three kinds.
     */
    public static boolean isReadOnlyAccount(PermissionsManager permissionsManager)
    {
        return permissionsManager.hasReadPermissions(PermissionEnum.ACCESS_CONTROL)
                && !permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL)
                && !permissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL_DOORS);
    }

    /**
     * A reader is polled while the polling manager holds a desired state for it.
     */
    public static boolean isPollingForDevice(UberPollingManager uberPollingManager, int readerId)
    {
        // A desired state of 0 counts as no pending lock or unlock.
        return uberPollingManager.getDesiredReaderState(readerId) != 0 || isPollingForBuzzOpen(uberPollingManager, readerId);
    }

    /**
     * Only the local buzzing set decides. It is true from the posted add in startBuzzOpen until
     * the delayed removal.
     */
    public static boolean isPollingForBuzzOpen(UberPollingManager uberPollingManager, int readerId)
    {
        return sBuzzingReaderIds.contains(readerId);
    }

    /**
     * The ids of the readers with a command in progress.
     */
    public static Set<Integer> getPollingIds(AlarmApplication application)
    {
        // A copy, so callers can't change the buzzing set through the result.
        Set<Integer> ids = new HashSet<>(sBuzzingReaderIds);
        GetReadersListResponse response = application.getCachedResponse(GetReadersListResponse.class);
        // Without a cached reader list, only buzzing readers are reported.
        if (response != null && response.getReaderItems() != null)
        {
            for (int i = 0; i < response.getReaderItems().size(); i++)
            {
                int readerId = response.getReaderItems().get(i).getItemId();
                if (application.getUberPollingManager().getDesiredReaderState(readerId) != 0)
                {
                    ids.add(readerId);
                }
            }
        }
        return ids;
    }

    /**
     * Shows the reader as buzzing for the time the door stays open, then reloads the readers so
     * that their reported state shows again.
     */
    public static void startBuzzOpen(final AlarmApplication application, final int readerId)
    {
        sHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Added before notifyPollingStarted, so listeners that redraw on it already see
                // this reader as buzzing.
                sBuzzingReaderIds.add(readerId);
                Bundle extras = new Bundle();
                extras.putString(ModelManager.REQUEST_CLASS_KEY, BuzzOpenReaderRequest.class.getCanonicalName());
                application.notifyPollingStarted(extras);

                // Example: if the buzz is accepted at time t, the reader stops counting as buzzing
                // and the list is requested again at t + 5000 ms.
                sHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sBuzzingReaderIds.remove(readerId);
                        refreshReaders(application);
                    }
                }, BUZZ_OPEN_DURATION_MS);
            }
        });
    }

    public static void refreshReaders(AlarmApplication application)
    {
        // Uses the currently selected customer. The card treats ReadersListRequest updates as
        // relevant, so it redraws when the reply arrives.
        ReadersListRequest request = new ReadersListRequest(application.getSelectedCustomerId());
        request.setListener(new BaseModelRequestListener<>(request, application));
        application.getRequestProcessor().queueRequest(request);
    }
}
