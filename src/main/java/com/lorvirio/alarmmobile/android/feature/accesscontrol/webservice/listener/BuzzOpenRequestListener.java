package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.BuzzOpenReaderRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.BuzzOpenReaderResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;

/**
 * Once the server took the buzz-open command, shows the reader as buzzing while its door is open.
 */
public class BuzzOpenRequestListener extends BaseModelRequestListener<BuzzOpenReaderResponse>
{
    private int mReaderId;
    // Where the command was sent from.
    private String mComingFrom;

    public BuzzOpenRequestListener(BuzzOpenReaderRequest request, AlarmApplication appInstance, int readerId, String comingFrom)
    {
        super(request, appInstance);
        mReaderId = readerId;
        mComingFrom = comingFrom;
    }

    /**
     * The readers are not reloaded here. The timer started by startBuzzOpen reloads them once the
     * buzz period ends, so the page shows buzzing until then.
     */
    @Override
    protected void notifyTokenValid(BuzzOpenReaderResponse response)
    {
        AccessControlUtils.startBuzzOpen(mApplication, mReaderId);
    }
}
