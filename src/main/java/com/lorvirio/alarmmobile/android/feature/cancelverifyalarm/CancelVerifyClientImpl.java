/*
 * Links the cancel/verify alarm card to the shared alarm client wiring, and picks which request
 * method names count as relevant updates for it.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.request.GetCancelVerifyAlarmRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class CancelVerifyClientImpl extends AlarmClientImpl  implements AlarmClient
{
    public CancelVerifyClientImpl(AlarmApplication application, IRequestProcessor requestProcessor, AlarmClientListener presenterImpl) {
        super(application,requestProcessor,presenterImpl);
    }

    /**
     * Only the canonical class name of GetCancelVerifyAlarmRequest matches. Any other method
     * string, and null (String.equals(null) is false), yields false.
     */
    @Override
    public boolean isUpdateRelevant(String method)
    {
        return GetCancelVerifyAlarmRequest.class.getCanonicalName().equals(method);
    }
}
