/*
 * Drives the panic countdown dialog. A main-thread Handler ticks once a second and updates the
 * view, and at zero or on a send-now press the client sends the panic request. mCountingDown is
 * the shared switch against a second send: sendPanic and cancelCountDown clear it, and onStart and
 * sendNowButtonClicked check it. onStop pauses the ticks, onStart resumes them, and onDestroy
 * drops any pending one. A command response is accepted only while a request is marked in flight,
 * and its result reaches the view on the main thread.
 */
package com.lorvirio.alarmmobile.android.presenter.panicbutton;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.fragment.PanicAlarmCountDownView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

/**
 * Counts down before raising the panic, so a press by mistake can still be cancelled. Nothing is
 * sent unless the countdown ends or the user sends it now.
 */
public class PanicAlarmCountDownPresenterImpl extends AlarmPresenterImpl<PanicAlarmCountDownView, PanicAlarmCountDownClient>
        implements PanicAlarmCountDownPresenter {

    /**
     * Counted in ticks, not milliseconds: onStart shows 5, the ticks show 4, 3, 2 and 1, and the
     * fifth tick reaches 0 and sends, about five seconds in.
     */
    private static final int COUNT_DOWN_SECONDS = 5;
    private static final int PANIC_CLASSIFICATION = 0;

    private final int mCustomerId;
    private final int mPartitionId;
    private final int mPanicType;

    /**
     * Bound to the main looper, so the ticks and the posted result both run on the UI thread,
     * where the view may be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSecondsLeft = COUNT_DOWN_SECONDS;
    private boolean mCountingDown = true;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft <= 0) {
                sendPanic();
            } else {
                if (isViewAttached()) {
                    getView().updateCountDown(mSecondsLeft);
                }
                // Re-posts itself; the chain ends only by reaching zero or by removeCallbacks.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public PanicAlarmCountDownPresenterImpl(AlarmApplication alarmApplication, int customerId, int partitionId, int panicType) {
        super(alarmApplication);
        mCustomerId = customerId;
        mPartitionId = partitionId;
        mPanicType = panicType;
    }

    @Override
    protected PanicAlarmCountDownClient createClient() {
        return new PanicAlarmCountDownClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    /**
     * The countdown runs only while the screen is shown.
     */
    @Override
    public void onStart() {
        if (mCountingDown) {
            getView().updateCountDown(mSecondsLeft);
            // Removing first keeps a repeated onStart from running two tick chains at double
            // speed.
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, 1000);
        }
    }

    @Override
    public void onStop() {
        // Only the ticks stop; mSecondsLeft and mCountingDown are kept, so the next onStart
        // resumes from the same second.
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void sendNowButtonClicked() {
        // Ignored once the countdown has sent or been cancelled, so no second panic goes out.
        if (mCountingDown) {
            sendPanic();
        }
    }

    @Override
    public void cancelCountDown() {
        mHandler.removeCallbacks(mTick);
        // Cleared so a later onStart does not restart the countdown and a send-now press does
        // nothing.
        mCountingDown = false;
        if (isViewAttached()) {
            getView().closeCountDown();
        }
    }

    @Override
    public void sendDisarmCommand() {
        // Disarms the same partition the panic is for, and the view closes at once rather than
        // waiting for the command's answer.
        ArrayList<Integer> partitionIds = new ArrayList<>();
        partitionIds.add(mPartitionId);
        getClient().doSendArmingCommandForPartitionsRequest(mCustomerId, partitionIds, ArmingStateEnum.DISARM);
        if (isViewAttached()) {
            getView().closeCountDown();
        }
    }

    private void sendPanic() {
        // Stops pending ticks first, so a send-now press is not followed by another send when the
        // count reaches zero.
        mHandler.removeCallbacks(mTick);
        mCountingDown = false;
        // Marks the panic in flight; onUpdate accepts a command response only while this is set.
        setProcessingRequest(true);
        // No device part is named, so null goes in devicePartUid.
        getClient().doStartPanicRequest(mCustomerId, null, mPartitionId, PANIC_CLASSIFICATION, mPanicType);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(final T response, Bundle extras) {
        // Other response types, and responses that arrive with no panic pending, are ignored.
        if (!(response instanceof BaseCommandResponse) || !isProcessingRequest()) {
            return;
        }
        // Cleared before anything else, so a repeated response is not handled twice.
        setProcessingRequest(false);

        if (response.isSuccess()) {
            // The dashboard then shows the alarm on its cards.
            getClient().queueBaseModelRequest(new DashboardRequest(mCustomerId));
        }
        // The answer comes on the request thread; the dialog changes on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view may have detached between the post and this run.
                if (!isViewAttached()) {
                    return;
                }
                if (response.isSuccess()) {
                    getView().showPanicSent();
                } else {
                    getView().showPanicNotSent();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick, so the panic cannot be sent after the presenter is destroyed.
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }
}
