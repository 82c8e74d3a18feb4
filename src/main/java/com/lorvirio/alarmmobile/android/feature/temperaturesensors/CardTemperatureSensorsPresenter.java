package com.lorvirio.alarmmobile.android.feature.temperaturesensors;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

/**
 * Presenter of the remote temperature sensors card; it fills the card from the cached thermostats
 * list.
 */
public interface CardTemperatureSensorsPresenter extends AlarmPresenter<CardTemperatureSensorsView, AlarmClient>
{
    /**
     * Redeclared from AlarmPresenter; on a refresh the card is refilled from the cached
     * thermostats list.
     */
    @Override
    void doRefreshCalled();
}
