/*
 * Decides whether and how the cancel/verify card shows, using the cached cancel/verify and
 * security-system responses. setupCalled clears any countdown and falls into updateCalled.
 * updateCalled shows or hides the view and keeps a local receiver registered that hides the card
 * on the DISARM_CANCEL_VERIFY_ALARM broadcast. updateView picks the polling, buttons or message
 * layout, or hides the card. Button touches record which outcome was chosen and drive the view's
 * fill animation. The countdown stores its remaining time on the application object, so a new
 * presenter resumes where the last one left off.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.MotionEvent;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.adapters.CancelVerifyFeatureScreenEnum;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response.GetCancelVerifyAlarmResponse;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CardCancelVerifyAlarmContentPresenterImpl extends
		AlarmPresenterImpl<CardCancelVerifyAlarmContentView, AlarmClient>
		implements
		CardCancelVerifyAlarmContentPresenter
{
	/**
	 * Last layout picked by updateView. The countdown's onFinish hides the card only while this is
	 * BUTTONS.
	 */
	private LayoutTypeEnum mCurrentLayout;
	/**
	 * Null means no countdown exists here. setupTimer creates one only when it is null, and
	 * setupCalled cancels and clears it.
	 */
	private CountDownTimer mCountDownTimer;

	/**
	 * Non-null exactly while registered with LocalBroadcastManager, which lets register and
	 * unregister be called repeatedly without harm.
	 */
	private SystemDisarmedBroadcastReceiver mSystemDisarmedBroadcastReceiver;

	/**
	 * Set on every touch of either button, before buttonClick reads it.
	 */
	private boolean mIsVerify;
	private CancelVerifyFeatureScreenEnum mFeatureScreenType;

	public CardCancelVerifyAlarmContentPresenterImpl(final AlarmApplication application)
	{
		super(application);
	}

	@Override
	protected AlarmClient createClient()
	{
		return new CancelVerifyClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(),
				this);
	}

	/**
	 * Clearing the timer makes the next setUpButtonsLayout build a fresh countdown from the stored
	 * time or the deadline.
	 */
	@Override
	public void setupCalled()
	{
		if (mCountDownTimer != null)
		{
			mCountDownTimer.cancel();
		}
		mCountDownTimer = null;
		updateCalled();
	}

	@Override
	public void updateCalled()
	{
		if (shouldShowCancelVerifyAlarmCard())
		{
			showView();
			updateView();
			registerDisarmReceiver();
		}
		else
		{
			hideView();
			unregisterDisarmReceiver();
		}
	}


	/**
	 * The receiver also follows start and stop. The null guard in registerDisarmReceiver prevents
	 * a second registration when updateCalled has already registered it.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		registerDisarmReceiver();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		unregisterDisarmReceiver();
	}

	private void unregisterDisarmReceiver()
	{
		if (mSystemDisarmedBroadcastReceiver != null)
		{
			LocalBroadcastManager
					.getInstance(mAlarmApplication.getContext())
					.unregisterReceiver(mSystemDisarmedBroadcastReceiver);
			mSystemDisarmedBroadcastReceiver = null;
		}
	}

	private void registerDisarmReceiver()
	{
		if(mSystemDisarmedBroadcastReceiver == null)
		{
			mSystemDisarmedBroadcastReceiver = new SystemDisarmedBroadcastReceiver();
			IntentFilter filter = new IntentFilter("DISARM_CANCEL_VERIFY_ALARM");
			LocalBroadcastManager
					.getInstance(mAlarmApplication.getContext())
					.registerReceiver(mSystemDisarmedBroadcastReceiver,filter);
		}
	}

	/**
	 * sendBroadcastSync delivers on the sending thread. The view posts its hide to the UI thread,
	 * so this handler may run on whatever thread the dispatcher used.
	 */
	private class SystemDisarmedBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			if (getView() != null)
			{
				hideView();
			}
		}
	}

	/**
	 * Returns false when no cancelable alarm is cached, or when its event id has a nonzero saved
	 * setting. It also returns false when no polling is running and the hide date is missing or
	 * not in the future. Otherwise it returns true only if some arming state item holds at least
	 * one alarm item. Example: not polling, hide date five minutes ahead, no saved setting, one
	 * item with two alarms gives true.
	 */
	private boolean shouldShowCancelVerifyAlarmCard()
	{
		boolean isArmedState = false;

		GetCancelVerifyAlarmResponse getCancelVerifyAlarmResponse =
				mAlarmApplication.getCachedResponse(GetCancelVerifyAlarmResponse.class);

		if (getCancelVerifyAlarmResponse == null ||
				getCancelVerifyAlarmResponse.getCancelableAlarm() == null)
		{
			return isArmedState;
		}

		CancelVerifyAlarmPreferenceAdapter cancelVerifyAdapter =
				new CancelVerifyAlarmPreferenceAdapter(mAlarmApplication.getContext());

		if (cancelVerifyAdapter.getCancelVerifySettings(
				getCancelVerifyAlarmResponse.getCancelableAlarm().getCancelVerifyAlarmEventId()) != 0
				||
				(!mAlarmApplication.getUberPollingManager().getIsPollingForCancelVerifyAlarms() &&
						(getCancelVerifyAlarmResponse.getCancelableAlarm().getCardHideDateUTC() == null ||
								!getCancelVerifyAlarmResponse.getCancelableAlarm().getCardHideDateUTC().after(new Date()))))
		{
			return isArmedState;
		}

		// If any arming state item contains alarm items return true
		GetSecuritySystemListResponse getSecuritySystemListResponse =
				mAlarmApplication.getCachedResponse(GetSecuritySystemListResponse.class);
		if (getSecuritySystemListResponse != null)
		{
			for (ArmingStateItem armingStateItem : getSecuritySystemListResponse.getArmingStateItems())
			{
				if (armingStateItem.getAlarmItems() != null && armingStateItem.getAlarmItems().size() > 0)
				{
					isArmedState = true;
					break;
				}
			}
		}

		return isArmedState;
	}

	/**
	 * Only cancel/verify responses trigger a relayout. This path calls updateView directly,
	 * without shouldShowCancelVerifyAlarmCard.
	 */
	@Override
	public <T extends BaseResponse> void onUpdate(final T baseResponse, final Bundle bundle)
	{
		if (baseResponse instanceof GetCancelVerifyAlarmResponse)
		{
			updateView();
		}
	}

	/**
	 * Checks in priority order: no alarm hides the card; polling shows the polling layout; a
	 * future buttons deadline shows the buttons; a non-empty short message shows the message;
	 * anything else hides the card. The cached response itself must be non-null.
	 */
	private void updateView()
	{
		GetCancelVerifyAlarmResponse getCancelVerifyAlarmResponse =
				mAlarmApplication.getCachedResponse(GetCancelVerifyAlarmResponse.class);
		CancelableAlarm cancelableAlarm = getCancelVerifyAlarmResponse.getCancelableAlarm();

		if (getView() != null)
		{
			if (cancelableAlarm == null)
			{
				hideView();
			}
			else if (mAlarmApplication.getUberPollingManager().getIsPollingForCancelVerifyAlarms())
			{
				mCurrentLayout = LayoutTypeEnum.POLLING;
				getView().setUpPollLayout(mAlarmApplication.getUberPollingManager().getIsPollingForVerifyAlarm());
			}
			else if (cancelableAlarm.getButtonsHideDateUtc().after(new Date()))
			{
				mCurrentLayout = LayoutTypeEnum.BUTTONS;
				getView().setUpButtonsLayout();
			}
			else if (!StringUtils.isNullOrEmpty(cancelableAlarm.getAlarmEventShortMessage()))
			{
				mCurrentLayout = LayoutTypeEnum.MESSAGE;
				getView().setUpMessageLayout(cancelableAlarm.getAlarmEventShortMessage(),
						cancelableAlarm.isVerify(),
						cancelableAlarm.getCardHideDateUTC());
			}
			else
			{
				hideView();
			}
		}
	}

	/**
	 * Saves the event id through the same preference adapter that shouldShowCancelVerifyAlarmCard
	 * reads, then hides the card even when no alarm is cached.
	 */
	@Override
	public void registerButtonCloseCardClick()
	{
		GetCancelVerifyAlarmResponse getCancelVerifyAlarmResponse =
				mAlarmApplication.getCachedResponse(GetCancelVerifyAlarmResponse.class);
		CancelableAlarm cancelableAlarm = getCancelVerifyAlarmResponse.getCancelableAlarm();

		if (cancelableAlarm != null)
		{
			CancelVerifyAlarmPreferenceAdapter adapter =
					new CancelVerifyAlarmPreferenceAdapter(mAlarmApplication.getContext());
			adapter.saveCancelVerifySettings(cancelableAlarm.getCancelVerifyAlarmEventId());
		}
		hideView();
	}

	@Override
	public <T extends BaseResponse> void onUberPollingTimeout(final T baseResponse, final Bundle bundle)
	{
		hideView();
	}

	/**
	 * The analytics event goes out first, on every animation end the view reports. The view then
	 * decides whether the bar is full.
	 */
	@Override
	public void onButtonLongPressAnimationEnd()
	{
		addFlurryEvent(mFeatureScreenType == CancelVerifyFeatureScreenEnum.CONFIRM_ALARM);
		if (getView() != null)
		{
			getView().onButtonLongPressAnimationEnd(mFeatureScreenType);
		}
	}

	/**
	 * Picks the duration in this order: a stored remaining time wins; otherwise the time to the
	 * buttons deadline if it is at most 120000 ms; otherwise 120000 ms. Examples: stored 45000
	 * gives 45 s; no stored time and the deadline 90 s away gives 90 s; the deadline 5 min away
	 * gives 2 min.
	 */
	@Override
	public void setupTimer()
	{
		if (mCountDownTimer == null)
		{
			GetCancelVerifyAlarmResponse getCancelVerifyAlarmResponse =
					mAlarmApplication.getCachedResponse(GetCancelVerifyAlarmResponse.class);
			CancelableAlarm cancelableAlarm = getCancelVerifyAlarmResponse.getCancelableAlarm();

			if (cancelableAlarm != null)
			{
				long millisRemaining =
						AlarmDateUtils.getMilliSecondsFromFutureDate(cancelableAlarm.getButtonsHideDateUtc());
				long currentCountDownTimerTime =
						((AlarmMobile) mAlarmApplication).getCurrentCancelVerifyAlarmCountdownTime();
				long countDownTimerMaxDuration = 120000L;

				if (currentCountDownTimerTime != 0)
				{
					countDownTimerMaxDuration = currentCountDownTimerTime;
				}
				else if (millisRemaining <= 120000L)
				{
					countDownTimerMaxDuration = millisRemaining;
				}

				mCountDownTimer = new CountDownTimer(countDownTimerMaxDuration, DateUtils.SECOND_IN_MILLIS)
				{
					public void onTick(final long millisUntilFinished)
					{
						// Values under one second are stored as 0. setupTimer treats 0 as nothing
						// stored, so a setup in the last second falls back to the deadline.
						long newMillisUntilFinshed = millisUntilFinished < DateUtils.SECOND_IN_MILLIS ?
								0 : millisUntilFinished;

						((AlarmMobile) mAlarmApplication).setCurrentCancelVerifyAlarmCountdownTime(newMillisUntilFinshed);

						if (getView() != null)
						{
							getView().updateTimerText(StringUtils.convertMilliSecondsToMinutesAndSecondsString(millisUntilFinished));
						}
					}

					// Resetting the stored time to 0 makes the next countdown start from the
					// deadline. The card hides only if the buttons are still the current layout.
					public void onFinish()
					{
						((AlarmMobile) mAlarmApplication).setCurrentCancelVerifyAlarmCountdownTime(0);
						if (mCurrentLayout == LayoutTypeEnum.BUTTONS)
						{
							hideView();
						}
					}
				}.start();
			}
		}
	}

	/**
	 * Records the false-alarm screen and not-verify before the shared touch handling reads them.
	 */
	@Override
	public boolean onCancelTouch(final MotionEvent event)
	{
		setFeatureScreenAndIsVerify(CancelVerifyFeatureScreenEnum.FALSE_ALARM, false);
		return buttonClick(event);
	}

	@Override
	public boolean onVerifyTouch(final MotionEvent event)
	{
		setFeatureScreenAndIsVerify(CancelVerifyFeatureScreenEnum.CONFIRM_ALARM, true);
		return buttonClick(event);
	}

	/**
	 * Sends one analytics feature event whose Verification category is Confirmed or False.
	 */
	private void addFlurryEvent(final boolean isVerify)
	{
		Map<String, String> categoryStrings = new HashMap<>();
		categoryStrings.put("Verification", isVerify ?
				"Confirmed" : "False");

		ADCAnalyticsUtilsActions.feature("Cancel / Verify Alarm",
				"Dashboard", "Verify Alarm", categoryStrings);
	}

	private void setFeatureScreenAndIsVerify(final CancelVerifyFeatureScreenEnum cancelVerifyFeatureScreenType, final boolean isVerify)
	{
		mFeatureScreenType = cancelVerifyFeatureScreenType;
		mIsVerify = isVerify;
	}

	/**
	 * Masking with ACTION_MASK strips pointer-index bits from multi-touch actions. Returning true
	 * for DOWN keeps the rest of the gesture coming to this button, but only when a view is
	 * attached. UP and CANCEL both reset the feedback, and every other action is ignored.
	 */
	private boolean buttonClick(final MotionEvent event)
	{
		boolean ret = false;
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				if (getView() != null)
				{
					if (mIsVerify)
					{
						getView().onButtonClickActionDownVerify();
					}
					else
					{
						getView().onButtonClickActionDownCancel();
					}
					ret = true;
				}
				break;

			case MotionEvent.ACTION_UP: // Fall through

			case MotionEvent.ACTION_CANCEL:
				if (getView() != null)
				{
					getView().onButtonClickActionUpCancel();
					ret = true;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN: // Fall through
			case MotionEvent.ACTION_POINTER_UP: // Fall through
			case MotionEvent.ACTION_MOVE: // Fall through
			default:
				break;
		}
		return ret;
	}

	/**
	 * Both helpers skip the call when no view is attached.
	 */
	private void hideView()
	{
		if (getView() != null)
		{
			getView().hideView();
		}
	}

	private void showView()
	{
		if (getView() != null)
		{
			getView().showView();
		}
	}

	/**
	 * The card's three sub-layouts. The view switches sub-layout visibility from these values.
	 */
	enum LayoutTypeEnum
	{
		BUTTONS(0),
		MESSAGE(1),
		POLLING(2);

		private final int value;

		LayoutTypeEnum(final int value)
		{
			this.value = value;
		}
	}
}
