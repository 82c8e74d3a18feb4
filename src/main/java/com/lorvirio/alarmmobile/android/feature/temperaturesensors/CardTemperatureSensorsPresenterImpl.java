/*
 * Decides when the temperature sensor card refreshes and feeds it data from responses the
 * application has cached. shouldRefreshCard compares the cached thermostats list with the one it
 * kept from its previous call. doRefreshCalled is reached directly or through onUpdate when the
 * client reports a relevant request. It then either hands the kept list's sensors to the view or
 * hides the card.
 */
package com.lorvirio.alarmmobile.android.feature.temperaturesensors;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;

public class CardTemperatureSensorsPresenterImpl extends AlarmPresenterImpl<CardTemperatureSensorsView, AlarmClient> implements CardTemperatureSensorsPresenter
{

    private GetThermostatsListResponse mLastResponse;

    public CardTemperatureSensorsPresenterImpl(AlarmApplication alarmApplication)
    {
        super(alarmApplication);
    }

    @Override
    protected AlarmClient createClient()
    {
        return new CardTemperatureSensorsClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    public boolean shouldRefreshCard()
    {
        boolean shouldRefresh = true;
        // Trace: on the first call with a cached response, that response is stored and true is
        // returned. On a later call, an equal response returns false and a different one returns
        // true, and the new response is kept either way. If nothing is cached, the method returns
        // false and mLastResponse is left as it was.
        GetThermostatsListResponse mNewResponse = mAlarmApplication.getCachedResponse(GetThermostatsListResponse.class);
        if(mNewResponse != null) {
            if (mLastResponse == null) {
                mLastResponse = mNewResponse;
            } else {
                if (mLastResponse.equals(mNewResponse)) {
                    shouldRefresh = false;
                }
                mLastResponse = mNewResponse;
            }
        } else {
            shouldRefresh = false;
        }

        return shouldRefresh;
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle bundle)
    {
        doRefreshCalled();
    }

    @Override
    public void doRefreshCalled()
    {
        if(getView() != null)
        {
            GetDashboardResponse response = mAlarmApplication.getCachedResponse(GetDashboardResponse.class);
            if(response != null && response.showRemoteTempSensorMobileAppCard())
            {
                // mLastResponse is set only by shouldRefreshCard, so this branch needs that method
                // to have seen a cached thermostats list first.
                getView().setTemperatureSensorsAdapter(mLastResponse.getRemoteTemperatureSensorsList());
            }
            else {
                // The card is hidden when the dashboard response is missing or its flag is off,
                // and nothing in this class shows it again.
                getView().showHideCard(false);
            }
        }
    }
}
