/*
 * Supplies the alarm client for the remote temperature sensor card. It passes the application,
 * request processor and listener to AlarmClientImpl, and it only reports an update as relevant
 * when the finished request is a ThermostatsListRequest.
 */
package com.lorvirio.alarmmobile.android.feature.temperaturesensors;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class CardTemperatureSensorsClientImpl extends AlarmClientImpl implements AlarmClient
{
	public CardTemperatureSensorsClientImpl(AlarmApplication base_alarm_application, IRequestProcessor request_processor, AlarmClient.AlarmClientListener alarm_client_listener)
	{
		super(base_alarm_application, request_processor, alarm_client_listener);
	}

	@Override
	public boolean isUpdateRelevant(String request_class_canonical_name)
	{
		// The canonical name of ThermostatsListRequest is the receiver of equals, so a null
		// argument returns false instead of throwing.
		return ThermostatsListRequest.class.getCanonicalName().equals(request_class_canonical_name);
	}
}
