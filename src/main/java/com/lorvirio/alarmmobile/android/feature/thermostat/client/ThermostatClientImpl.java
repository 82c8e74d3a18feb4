package com.lorvirio.alarmmobile.android.feature.thermostat.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.SetThermostatModeRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

/**
 * Client for the thermostat feature: it queues mode-change requests and decides which background
 * update requests should reach its listener.
 */
public class ThermostatClientImpl extends AlarmClientImpl implements ThermostatClient {

	private boolean mShouldReceiveDashboardUpdates;

	/**
	 * Constructs a new client using the provided application, processor, and listener.
	 *
	 * @param application                 The application to use in the client.
	 * @param requestProcessor            The request processor to use.
	 * @param alarmClientListener         The listener for client events.
	 * @param shouldReceiveDashboardUpdates indicates if dashboard updates are relevant
	 */
	public ThermostatClientImpl(AlarmApplication application, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener
			alarmClientListener, boolean shouldReceiveDashboardUpdates) {
		super(application, requestProcessor, alarmClientListener);

		mShouldReceiveDashboardUpdates = shouldReceiveDashboardUpdates;
	}

	@Override
	public boolean isUpdateRelevant(String updateRequestClassName) {
		// Relevant updates are only thermostat list refreshes, plus dashboard refreshes when the
		// constructor flag is true. The comparison is on canonical class names, so a null argument
		// throws.
		return updateRequestClassName.equals(ThermostatsListRequest.class.getCanonicalName()) ||
				mShouldReceiveDashboardUpdates && updateRequestClassName.equals(DashboardRequest.class.getCanonicalName());
	}

	@Override
	public void setThermostatModeRequest(SetThermostatModeRequest request, ThermostatStateItem desiredState, int deviceId, String comingFrom) {
		// The listener is attached before queueing so a response cannot arrive with no listener to
		// handle it. It carries the device id, desired state and source for later use.
		request.setListener(new SetThermostatModeRequestListener(request, mAlarmApplication, deviceId, desiredState, comingFrom));
		mRequestProcessor.queueRequest(request);
	}
}
