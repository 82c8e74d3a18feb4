/*
 * Lets the presenter show or hide the whole temperature sensors card and hand it the sensor items
 * to list.
 */
package com.lorvirio.alarmmobile.android.feature.temperaturesensors;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;

import java.util.ArrayList;

/**
 * View of the remote temperature sensors card.
 */
public interface CardTemperatureSensorsView extends AlarmView<CardTemperatureSensorsPresenter>
{
    void showHideCard(boolean shouldShow);

    /**
     * The list is given whole each time, not item by item.
     */
    void setTemperatureSensorsAdapter(ArrayList<RemoteTemperatureSensorItem> remoteTemperatureSensorItems);
}
