package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm;

import android.view.MotionEvent;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

/**
 * Presenter of the cancel/verify alarm card: picks the layout to show and handles the hold-to-act
 * buttons and the close buttons.
 */
public interface CardCancelVerifyAlarmContentPresenter extends AlarmPresenter<CardCancelVerifyAlarmContentView, AlarmClient>
{
	void setupCalled();

	void updateCalled();

	void registerButtonCloseCardClick();

	/**
	 * This is the counterpart of the view's method of the same name. The view's method takes the
	 * answer whose screen it opens.
	 */
	void onButtonLongPressAnimationEnd();

	void setupTimer();

	boolean onCancelTouch(MotionEvent event);

	boolean onVerifyTouch(MotionEvent event);
}
