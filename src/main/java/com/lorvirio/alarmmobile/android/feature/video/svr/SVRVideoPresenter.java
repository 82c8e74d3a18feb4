/*
 * Declares the calls that SVRVideoFragment makes into its presenter: lifecycle steps, actions from
 * the controls, camera spinner and settings menu, and surface readiness. StreamListener lets the
 * same object also receive stream events. The fragment calls onCreateView before setSvrPlayDate
 * and setSVRAndCamera.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.videostreamer.StreamListener;

import java.util.Date;

interface SVRVideoPresenter extends AlarmPresenter<SVRVideoView, SVRClient>, StreamListener {
    void playButtonClicked();
    void playbackSpeedSelected(int speed);
    void playbackScaleSelected(SVRScale scale);
    void settingsMenuButtonClicked();
    void onCreateView(Bundle savedInstanceState);
    void setSVRAndCamera(int svrId, int cameraId);
    void onStartCalled();
    void onCreateOptionsMenu();
    void cameraSelected(int cameraPosition);
    void surfaceReady();
    /**
     * The fragment answers both hasSpinner and hasTitle from this one value.
     */
    boolean shouldShowSpinner();
    boolean shouldRestartStream();
    void fragmentVisibilityChanged(boolean visible);
    void setSvrPlayDate(Date svrPlayDate);
    void onSaveInstanceState(Bundle outState);
    void dateSelected(Date date);
    void onSurfaceDestroyed();
}
