/*
 * Draws the cancel/verify alarm dashboard card. It has three sub-layouts (buttons with a timer, a
 * message, and polling), and the presenter picks one by calling the matching setUp method. Touches
 * on the two buttons go to the presenter. The presenter then calls back the action-down or
 * action-up methods, which start or cancel a two-second fill of the progress bar. When the fill
 * ends, the presenter is told and the card may open the feature screen. Show and hide are posted
 * to the UI thread and copied onto an optional outer parent view.
 */
package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.adapters.CancelVerifyFeatureScreenEnum;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.featurescreen.CancelVerifyAlarmFeatureScreen;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmMVPCardContent;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.Date;

public class CardCancelVerifyAlarmContent extends AlarmMVPCardContent<AlarmClient, CardCancelVerifyAlarmContentView,
		CardCancelVerifyAlarmContentPresenter> implements CardCancelVerifyAlarmContentView
{
	private Button mCancelButton;
	private Button mVerifyButton;
	private ProgressBar mProgressBar;
	private LinearLayout mButtonsLayout;
	private TextView mTimerText;

	private LinearLayout mMessageLayout;
	private ImageView mCloseMessageButton;
	private TextView mEventMessage;

	private LinearLayout mPollingLayout;
	private ImageView mPollingCloseButton;

	/**
	 * Optional container outside mView whose visibility follows mView. It may stay null, so every
	 * use is null-checked.
	 */
	private View mOuterMostParentView;

	/**
	 * Built in setUpButtonsLayout. The action-down and action-up handlers start and cancel it, so
	 * they need the buttons layout to have been set up first.
	 */
	private ValueAnimator mProgressBarAnim;

	public CardCancelVerifyAlarmContent(AlarmApplication application, BaseAlarmFragmentActivity activity)
	{
		super(application, activity);
	}

	/**
	 * Views are looked up only after super.setup has filled mView. setupCalled must run last,
	 * because the presenter immediately picks a layout and calls the setUp methods, which use
	 * these fields.
	 */
	@Override
	public void setup(final Context context, final LayoutInflater inflater, final ViewGroup parent)
	{
		super.setup(context, inflater, parent);
		mButtonsLayout = mView.findViewById(R.id.main_buttons_with_timer_layout);
		mProgressBar = mView.findViewById(R.id.card_cancel_verify_alarm_progress_bar);
		mCancelButton = mButtonsLayout.findViewById(R.id.cancel_verify_alarm_cancel);
		mVerifyButton = mButtonsLayout.findViewById(R.id.cancel_verify_alarm_verify);
		mTimerText = mButtonsLayout.findViewById(R.id.timer_text);

		mMessageLayout = mView.findViewById(R.id.message_layout);
		mCloseMessageButton = mMessageLayout.findViewById(R.id.close_button);
		mEventMessage = mMessageLayout.findViewById(R.id.event_message);

		mPollingLayout = mView.findViewById(R.id.polling_layout);
		mPollingCloseButton = mPollingLayout.findViewById(R.id.polling_close_button_image);
		getPresenter().setupCalled();
	}

	@Override
	public int getContentLayoutResource()
	{
		return R.layout.cancel_verify_content;
	}

	/**
	 * Re-runs the presenter's show/hide decision and layout choice against the current cached
	 * responses.
	 */
	@Override
	public void update()
	{
		super.update();
		getPresenter().updateCalled();
	}

	@Override
	public boolean hasOverlay()
	{
		return false;
	}

	@Override
	public void hideView()
	{
		showHideView(false);
	}

	@Override
	public void showView()
	{
		showHideView(true);
	}

	/**
	 * Posting to the UI thread lets the presenter's broadcast receiver and timers call this from
	 * anywhere. GONE makes the hidden card take no space. The null checks cover calls before setup
	 * and before an outer parent is attached.
	 */
	private void showHideView(final boolean shouldShow)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mView != null)
				{
					mView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
				}
				if (mOuterMostParentView != null)
				{
					mOuterMostParentView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/**
	 * The presenter's countdown starts before the animator is built. The animator fills the bar
	 * from 0 to its max over 2000 ms with deceleration. Android calls onAnimationEnd after a
	 * cancel as well as after a natural finish, so the end handler must check that the bar is
	 * really full.
	 */
	@Override
	public void setUpButtonsLayout()
	{
		showHideLayout(CardCancelVerifyAlarmContentPresenterImpl.LayoutTypeEnum.BUTTONS);
		getPresenter().setupTimer();
		mProgressBarAnim = ValueAnimator.ofInt(0, mProgressBar.getMax());
		mProgressBarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(final ValueAnimator animator)
			{
				mProgressBar.setProgress((Integer) animator.getAnimatedValue());
			}
		});
		mProgressBarAnim.setDuration(2000L);
		mProgressBarAnim.setInterpolator(new DecelerateInterpolator());
		mProgressBarAnim.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(final Animator animator)
			{
				getPresenter().onButtonLongPressAnimationEnd();
			}
		});
		mCancelButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(final View v, final MotionEvent event)
			{
				return getPresenter().onCancelTouch(event);
			}
		});
		mVerifyButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(final View v, final MotionEvent event)
			{
				return getPresenter().onVerifyTouch(event);
			}
		});
		mView.setVisibility(View.VISIBLE);
	}

	/**
	 * Colours the text that matches a pattern in the message with the verify or false-alarm
	 * colour. It then runs a one-shot countdown, its length derived from cardHideDateUTC, that
	 * hides the card when it finishes.
	 */
	@Override
	public void setUpMessageLayout(final String messageToShow, final boolean isVerify, final Date cardHideDateUTC)
	{
		showHideLayout(CardCancelVerifyAlarmContentPresenterImpl.LayoutTypeEnum.MESSAGE);

		mEventMessage.setText(StringUtils.setForegroundTextToPatternMatchingText(messageToShow,
				isVerify ? mContext.getResources().getColor(R.color.confirm_alarm) :
						mContext.getResources().getColor(R.color.false_alarm)));
		mCloseMessageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				getPresenter().registerButtonCloseCardClick();
			}
		});

		// Only the finish matters here, so onTick is left empty and the one-second interval just
		// drives the countdown.
		new CountDownTimer(AlarmDateUtils.getMilliSecondsFromFutureDate(cardHideDateUTC),
				DateUtils.SECOND_IN_MILLIS)
		{

			@Override
			public void onTick(final long millisUntilFinished)
			{
			}

			@Override
			public void onFinish()
			{
				hideView();
			}
		}.start();
		mView.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateTimerText(final String minutesAndSeconds)
	{
		mTimerText.setText(minutesAndSeconds);
	}

	/**
	 * Exactly one sub-layout ends up visible. MESSAGE shows the message and hides the bar, while
	 * BUTTONS and POLLING hide the message and show the bar. Polling and buttons are each visible
	 * only for their own type.
	 */
	private void showHideLayout(final CardCancelVerifyAlarmContentPresenterImpl.LayoutTypeEnum layoutTypeEnum)
	{
		if (layoutTypeEnum == CardCancelVerifyAlarmContentPresenterImpl.LayoutTypeEnum.MESSAGE)
		{
			mMessageLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}
		else
		{
			mMessageLayout.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
		}

		mPollingLayout.setVisibility(layoutTypeEnum ==
				CardCancelVerifyAlarmContentPresenterImpl.LayoutTypeEnum.POLLING ? View.VISIBLE : View.GONE);
		mButtonsLayout.setVisibility(layoutTypeEnum ==
				CardCancelVerifyAlarmContentPresenterImpl.LayoutTypeEnum.BUTTONS ? View.VISIBLE : View.GONE);
	}

	/**
	 * While polling, the bar is shown full and tinted by isVerify, which the presenter takes from
	 * the polling manager's verify flag. The close button records the dismissal through the
	 * presenter.
	 */
	@Override
	public void setUpPollLayout(final boolean isVerify)
	{
		showHideLayout(CardCancelVerifyAlarmContentPresenterImpl.LayoutTypeEnum.POLLING);
		mPollingCloseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				getPresenter().registerButtonCloseCardClick();
			}
		});
		mProgressBar.setProgress(mProgressBar.getMax());
		mProgressBar.getProgressDrawable().setColorFilter(
				mContext.getResources().getColor(isVerify ? R.color.confirm_alarm : R.color.false_alarm), PorterDuff.Mode.ADD);
		mView.setVisibility(View.VISIBLE);
	}

	@Override
	public CardCancelVerifyAlarmContentPresenter createPresenter()
	{
		return new CardCancelVerifyAlarmContentPresenterImpl(mAlarmApplication);
	}

	@Override
	public <T extends BaseTokenRequest> void onNoConnection(final T baseTokenRequest)
	{

	}

	/**
	 * Acts only when the bar reached its max, which means the button was held for the whole
	 * animation. Example: releasing after 1.2 s resets progress to 0 before the cancel fires this,
	 * so 0 differs from the max and nothing opens. On a full hold, the bar resets and the screen
	 * chosen by the last touched button opens.
	 */
	@Override
	public void onButtonLongPressAnimationEnd(final CancelVerifyFeatureScreenEnum cancelVerifyFeatureScreenEnum)
	{
		if (mProgressBar.getProgress() == mProgressBar.getMax())
		{
			mProgressBar.setProgress(0);
			startNewFragment(CancelVerifyAlarmFeatureScreen.newInstance(cancelVerifyFeatureScreenEnum), true, true);
		}
	}

	/**
	 * Pressing cancel dims the verify button to black_20 and tints the fill with the false-alarm
	 * colour.
	 */
	@Override
	public void onButtonClickActionDownCancel()
	{
		setColorFilterAndAnimate(mVerifyButton, mContext.getResources().getColor(R.color.false_alarm));
	}

	/**
	 * Pressing verify dims the cancel button and tints the fill with the confirm colour.
	 */
	@Override
	public void onButtonClickActionDownVerify()
	{
		setColorFilterAndAnimate(mCancelButton, mContext.getResources().getColor(R.color.confirm_alarm));
	}

	/**
	 * Draws the chosen colour over the bar's progress drawable in ADD mode, then starts the fill
	 * from 0.
	 */
	private void setColorFilterAndAnimate(final Button button, final int color)
	{
		button.setBackgroundColor(getViewContext().getResources().getColor(R.color.black_20));
		mProgressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.ADD);
		mProgressBarAnim.start();
	}

	/**
	 * Serves both release and touch-cancel on either button, and restores both buttons' own
	 * colours. The progress is zeroed before cancelling, so the end callback that the cancel
	 * triggers finds the bar not full.
	 */
	@Override
	public void onButtonClickActionUpCancel()
	{
		mCancelButton.setBackgroundColor(getViewContext().getResources().getColor(R.color.false_alarm));
		mVerifyButton.setBackgroundColor(getViewContext().getResources().getColor(R.color.confirm_alarm));

		mProgressBar.setProgress(0);
		mProgressBarAnim.cancel();
	}

	/**
	 * Copies mView's current visibility onto the new parent, or GONE if setup has not yet created
	 * mView, so attaching a parent later cannot reveal a hidden card.
	 */
	public void setOuterMostParentView(final View outerMostParentView)
	{
		mOuterMostParentView = outerMostParentView;
		if (mOuterMostParentView != null)
		{
			mOuterMostParentView.setVisibility(mView != null ? mView.getVisibility() : View.GONE);
		}
	}
}
