/*
 * Sends one answer to a cancelable alarm and shows its outcome in a single message text, with the
 * answer type taken from the fragment arguments. onStart sends the answer while mAnswerSent is
 * false, and that flag is kept in the saved instance state. Replies reach doHandleUpdate only for
 * the answer request. The event id is read from the cached alarm response, so that response must
 * already be cached when the screen starts.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.featurescreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelableAlarm;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.DisarmBroadcastDispatcher;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.adapters.CancelVerifyFeatureScreenEnum;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.request.CancelVerifyAlarmRequest;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.request.GetCancelVerifyAlarmRequest;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response.CancelVerifyAlarmResponse;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response.GetCancelVerifyAlarmResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Opened when the user held the false alarm or confirm alarm button of the cancel/verify card to
 * the end: sends that answer for the card's alarm event once and shows how it went. After the
 * server took it, the alarm and the dashboard are fetched again so the cards follow.
 */
public class CancelVerifyAlarmFeatureScreen extends AlarmFragment
{
	/**
	 * Shared keys: the first links newInstance to onCreate, the second links onSaveInstanceState
	 * to onCreate.
	 */
	private static final String FEATURE_SCREEN_TYPE_KEY = "FEATURE_SCREEN_TYPE";
	private static final String ANSWER_SENT_KEY = "ANSWER_SENT";

	private CancelVerifyFeatureScreenEnum mFeatureScreenType;
	/**
	 * Set when the request is queued, not when the reply arrives, so a failed reply leaves it true
	 * and this screen does not send the answer again.
	 */
	private boolean mAnswerSent;
	private TextView mMessageText;

	public static CancelVerifyAlarmFeatureScreen newInstance(final CancelVerifyFeatureScreenEnum featureScreenType)
	{
		CancelVerifyAlarmFeatureScreen fragment = new CancelVerifyAlarmFeatureScreen();
		Bundle args = new Bundle();
		args.putSerializable(FEATURE_SCREEN_TYPE_KEY, featureScreenType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The screen must be built through newInstance, because it is the only place that sets
		// these arguments.
		mFeatureScreenType = (CancelVerifyFeatureScreenEnum) getArguments().getSerializable(FEATURE_SCREEN_TYPE_KEY);
		// A screen recreated by the system does not send the answer a second time.
		mAnswerSent = savedInstanceState != null && savedInstanceState.getBoolean(ANSWER_SENT_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.cancel_verify_alarm_feature_screen, container, false);
		mMessageText = (TextView) view.findViewById(R.id.cancel_verify_alarm_message);
		// This placeholder stays until a reply or a missing cached alarm replaces it.
		mMessageText.setText(R.string.cancel_verify_alarm_sending);
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// onStart runs again each time the fragment returns to the foreground, so the flag stops
		// repeat sends.
		if (!mAnswerSent)
		{
			sendAnswer();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean(ANSWER_SENT_KEY, mAnswerSent);
	}

	private void sendAnswer()
	{
		GetCancelVerifyAlarmResponse response = getCachedResponse(GetCancelVerifyAlarmResponse.class);
		CancelableAlarm cancelableAlarm = response == null ? null : response.getCancelableAlarm();
		// A missing response or a response without an alarm shows the failure text and leaves the
		// flag false, so the next onStart tries again.
		if (cancelableAlarm == null)
		{
			mMessageText.setText(R.string.cancel_verify_alarm_failed);
			return;
		}

		mAnswerSent = true;
		queueRequest(new CancelVerifyAlarmRequest(getSelectedCustomerId(),
				cancelableAlarm.getCancelVerifyAlarmEventId(), isVerify()));
	}

	private boolean isVerify()
	{
		return mFeatureScreenType == CancelVerifyFeatureScreenEnum.CONFIRM_ALARM;
	}

	private <T extends BaseResponse> void queueRequest(BaseTokenRequest<T> request)
	{
		// Each queued request gets its own listener, so replies are delivered per request.
		request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
		getApplicationInstance().getRequestProcessor().queueRequest(request);
	}

	@Override
	public boolean isUpdateRelevant(String requestClassName)
	{
		// Only the answer request counts, so the replies to the two refresh requests queued after
		// a success never reach doHandleUpdate here.
		return CancelVerifyAlarmRequest.class.getCanonicalName().equals(requestClassName);
	}

	@Override
	public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras)
	{
		if (!(response instanceof CancelVerifyAlarmResponse))
		{
			return;
		}

		// On failure, no refresh is queued and the cards keep their current state.
		if (!response.isSuccess())
		{
			mMessageText.setText(R.string.cancel_verify_alarm_failed);
			return;
		}

		if (isVerify())
		{
			mMessageText.setText(R.string.cancel_verify_alarm_confirm_alarm_sent);
		}
		else
		{
			mMessageText.setText(R.string.cancel_verify_alarm_false_alarm_sent);
			// A false alarm disarms the system, which the card hears to hide itself.
			new DisarmBroadcastDispatcher().dispatch(getApplicationInstance());
		}
		// The refreshes run only after the server accepted the answer, for both verify and false
		// alarm.
		queueRequest(new GetCancelVerifyAlarmRequest(getSelectedCustomerId()));
		queueRequest(new DashboardRequest(getSelectedCustomerId()));
	}

	@Override
	public boolean hasTitle()
	{
		return true;
	}

	@Override
	public int getTitleResource()
	{
		// CONFIRM_ALARM picks the confirm title. FALSE_ALARM, like any other value, falls to the
		// false alarm title.
		return isVerify() ? R.string.cancel_verify_alarm_confirm_alarm_title
				: R.string.cancel_verify_alarm_false_alarm_title;
	}
}
