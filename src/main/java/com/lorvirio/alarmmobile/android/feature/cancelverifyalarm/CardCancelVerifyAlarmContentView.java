package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.adapters.CancelVerifyFeatureScreenEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.Date;

/**
 * View of the cancel/verify alarm card: the buttons layout with its countdown, the message layout
 * and the polling layout.
 */
public interface CardCancelVerifyAlarmContentView extends AlarmView<CardCancelVerifyAlarmContentPresenter>
{
	void hideView();

	void showView();

	void setUpButtonsLayout();

	/**
	 * cardHideDateUTC is null when the server's date text was empty or did not parse.
	 */
	void setUpMessageLayout(String messageToShow, boolean isVerify, Date cardHideDateUTC);

	void setUpPollLayout(boolean isVerify);

	/**
	 * The caller passes text already formatted; the view only displays it.
	 */
	void updateTimerText(String minutesAndSeconds);

	/**
	 * A button was held until the progress animation ended; opens the screen of that answer.
	 */
	void onButtonLongPressAnimationEnd(CancelVerifyFeatureScreenEnum cancelVerifyFeatureScreenEnum);

	void onButtonClickActionDownCancel();

	void onButtonClickActionDownVerify();

	void onButtonClickActionUpCancel();
}
