/*
 * Declares what a panic countdown screen can ask of its presenter: send the panic now, send a
 * disarm command, cancel the countdown, or stop.
 */
package com.lorvirio.alarmmobile.android.presenter.panicbutton;

import com.lorvirio.alarmmobile.android.fragment.PanicAlarmCountDownView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface PanicAlarmCountDownPresenter extends AlarmPresenter<PanicAlarmCountDownView, PanicAlarmCountDownClient> {
    void sendNowButtonClicked();

    void sendDisarmCommand();

    @Override
    void onStop();

    void cancelCountDown();
}
