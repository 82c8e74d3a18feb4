package com.lorvirio.alarmmobile.android.feature.audio.presenter;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

/**
 * What every audio screen's presenter is told by its view: the screen came up and should show
 * the controllers' state.
 */
public interface BaseAudioPresenter<V extends AlarmView, C extends AlarmClient> extends AlarmPresenter<V, C> {

    /**
     * Called from the view's onStart, so it runs again each time the screen comes back into view,
     * not only once.
     */
    void onStartCalled();
}
