/*
 * Screen contract that SVRVideoPresenterImpl drives for SVR playback. Because it also extends
 * StreamAdapter, the same view is handed to Stream.createRtspStream as the stream's adapter. The
 * show methods switch between whole-screen states, updateView and updateSelectedCalendarDate
 * refresh the playback controls, and initSvr prepares a surface, after which the presenter expects
 * surfaceReady.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr;

import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.videostreamer.StreamAdapter;
import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface SVRVideoView extends AlarmView<SVRVideoPresenter>, StreamAdapter {

    void showNotSupportedView();

    void showLoadingView();

    void showNoCamerasView();

    void setCameraList(List<String> cameraNames, int position);

    void initSvr();

    /**
     * The presenter passes the selected play date as startDate and the first recorded date as
     * recordingDate.
     */
    void updateView(SVRState state, int speedOfRecording, SVRScale scale, Date startDate, Date recordingDate, Date progressDate, ArrayList<SVRSupportedPlaybackSpeed> supportedPlaybackSpeeds);

    void showCameraNotRespondingView(int currentSVRId);

    void updateSelectedCalendarDate(Date selectedDate, Date firstRecordedDate);

    void showNoStreamPermissionsView();

    void showCameraSettings();

    void detachSurfaceView();
}
