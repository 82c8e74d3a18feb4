/*
 * Handles a successful lock or unlock answer by running the base handling first and then queuing a
 * new readers list request, so that the readers' new states get loaded. The fields keep what the
 * command was sent for.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.OpenCloseReaderRequest;
import com.lorvirio.alarmmobile.android.webservice.response.OpenCloseReaderResponse;

import java.util.ArrayList;

/**
 * Once the server took a lock or unlock command, reloads the readers so their new state shows.
 */
public class OpenCloseReaderRequestListener extends BaseModelRequestListener<OpenCloseReaderResponse>
{
    /**
     * The readers the command was sent to, in the order given by the caller.
     */
    private ArrayList<Integer> mReaderIds;
    // 2 lock, 3 unlock
    private int mDesiredState;
    // Where the command was sent from.
    private String mComingFrom;

    public OpenCloseReaderRequestListener(OpenCloseReaderRequest request, AlarmApplication appInstance, ArrayList<Integer> readerIds, int desiredState, String comingFrom)
    {
        super(request, appInstance);
        mReaderIds = readerIds;
        mDesiredState = desiredState;
        mComingFrom = comingFrom;
    }

    @Override
    protected void notifyTokenValid(OpenCloseReaderResponse response)
    {
        // Base handling runs before the reload is queued.
        super.notifyTokenValid(response);
        // Queues a ReadersListRequest for the selected customer.
        AccessControlUtils.refreshReaders(mApplication);
    }
}
