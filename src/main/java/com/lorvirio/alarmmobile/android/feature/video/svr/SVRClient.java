package com.lorvirio.alarmmobile.android.feature.video.svr;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Client of the SVR playback screen: asks for the camera list, with the SVRs when allowed.
 */
public interface SVRClient extends AlarmClient {

    void getCameraList(boolean includeSvr);
}
