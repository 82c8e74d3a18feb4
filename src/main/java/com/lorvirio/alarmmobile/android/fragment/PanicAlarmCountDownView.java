package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.panicbutton.PanicAlarmCountDownPresenter;

/**
 * View of the panic countdown screen.
 */
public interface PanicAlarmCountDownView extends AlarmView<PanicAlarmCountDownPresenter> {

    /**
     * Shows how many seconds are left in the countdown.
     */
    void updateCountDown(int secondsLeft);

    /**
     * The panic was taken by the server; the view now offers to disarm.
     */
    void showPanicSent();

    /**
     * The server did not take the panic; the counterpart of showPanicSent.
     */
    void showPanicNotSent();

    void closeCountDown();
}
