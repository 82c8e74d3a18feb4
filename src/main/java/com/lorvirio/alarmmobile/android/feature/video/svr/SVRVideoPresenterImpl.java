/*
 * Plays recorded video from an SVR: it requests the camera list, builds an SVRListModel from the
 * response, and moves one SVRState through READY, CONNECTING, PLAYING, DISCONNECTING and STOPPED
 * as the user plays, stops or changes camera, speed or date. Starting playback goes through init,
 * which asks the view to prepare a surface. surfaceReady then opens an RTSP Stream on the VPN
 * endpoint with this presenter as listener. Stream callbacks are posted to a Handler before they
 * touch state. updateView is the one place that pushes model and state to the view, and it may
 * itself force the state to STOPPED.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr;

import android.os.Bundle;
import android.os.Handler;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRListModel;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;
import com.lorvirio.alarmmobile.android.presenter.video.BaseVideoPresenterMvp;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.videostreamer.RtspStreamProperties;
import com.lorvirio.alarmmobile.android.videostreamer.RtspUrl;
import com.lorvirio.alarmmobile.android.videostreamer.Stream;
import com.lorvirio.alarmmobile.android.videostreamer.StreamEndpointEnum;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;

import java.util.ArrayList;
import java.util.Date;

class SVRVideoPresenterImpl extends BaseVideoPresenterMvp<SVRVideoView, SVRClient> implements SVRVideoPresenter {

    private SVRListModel mSVRListModel;
    private Date mSVRPlayDate;
    private int mSVRId;
    private int mCameraId;
    /**
     * Starts STOPPED. Most handlers treat CONNECTING or PLAYING as the mark of an active session.
     */
    private SVRState mSVRState = SVRState.STOPPED;
    private Stream mStream;
    /**
     * True when the saved bundle showed an active session. While it is set, updateView reports
     * CONNECTING and updateInitialView does not reset the state to READY; only cameraSelected
     * clears it.
     */
    private boolean mShouldRestartStream;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the presenter, and posted callbacks run there.
     */
    private Handler handler = new Handler();
    /**
     * Stays null until the first camera-list response, and updateInitialView treats null as still
     * loading.
     */
    private ArrayList<SVRListItem> mSvrList;

    SVRVideoPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected SVRClient createClient() {
        return new SVRClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onViewCreated() {
        if (getView() != null) {
            if (VideoUtils.versionSupportsRtspStreaming()) {
                getCameraList();
                // If no list has arrived yet, this shows the loading view; otherwise it rebuilds
                // the screen from the list already held.
                updateInitialView();
            } else {
                getView().showNotSupportedView();
            }
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Read and removed, so the flag from a saved bundle is applied only once.
        mShouldRestartStream = BundleUtils.getAndRemoveBoolean(savedInstanceState, "SHOULD_RESTART_STREAM");
    }

    @Override
    public boolean shouldRestartStream() {
        return mShouldRestartStream;
    }

    private void getCameraList() {
        if (getClient() != null) {
            getClient().getCameraList(mPermissionsManager.hasReadPermissions(PermissionEnum.VIEW_CLIPS_FROM_NVR));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only an active session is saved for restart; after STOPPED, READY or DISCONNECTING
        // nothing is stored, so the restored screen settles at READY.
        if (mSVRState == SVRState.CONNECTING || mSVRState == SVRState.PLAYING) {
            outState.putBoolean("SHOULD_RESTART_STREAM", true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mStream != null) {
            mStream.stop();
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        updateCameraList();
    }

    private void updateCameraList() {
        if (mSvrList != null && mSvrList.size() > 0 && mSVRListModel != null && getView() != null) {
            getView().setCameraList(mSVRListModel.getCamerasList(), mSVRListModel.getSelectedCameraPosition());
        }
    }

    @Override
    public void onStartCalled() {
        updateCameraList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Setting DISCONNECTING first lets stopSvr finish at STOPPED at once when there is no
        // stream, or lets onStreamStop finish it later.
        if (mSVRState == SVRState.CONNECTING || mSVRState == SVRState.PLAYING) {
            mSVRState = SVRState.DISCONNECTING;
            stopSvr();
        }
    }

    @Override
    public void setSvrPlayDate(Date svrPlayDate) {
        mSVRPlayDate = svrPlayDate;
    }

    @Override
    public void setSVRAndCamera(int svrId, int cameraId) {
        mSVRId = svrId;
        mCameraId = cameraId;
    }

    @Override
    public void settingsMenuButtonClicked() {
        if (getView() != null) {
            getView().showCameraSettings();
        }
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extraData) {
        // The FROM_SVR flag picks out camera-list responses meant for this screen; extraData is
        // dereferenced, so it must not be null here.
        if (response instanceof GetCameraListResponse
            && extraData.getBoolean("FROM_SVR")) {
            handleGetCameraListResponse((GetCameraListResponse) response);
        }
    }

    private void handleGetCameraListResponse(GetCameraListResponse response) {
        mSvrList = response.getSvrList();
        updateInitialView();
    }

    private void updateInitialView() {
        if (mSvrList != null) {
            if (mSVRListModel == null) {
                mSVRListModel = new SVRListModel(mSvrList);
            } else {
                mSVRListModel.update(mSvrList);
            }

            // The saved play date and SVR/camera ids are applied again on every list response, so
            // a refreshed list keeps the caller's selection.
            if (mSVRListModel.getTotalNumberOfCameras() > 0) {
                mSVRListModel.setSelectedPlayDate(mSVRPlayDate);
                mSVRListModel.setSelectedSVRAndCamera(mSVRId, mCameraId);
                // An active session, or one waiting to restart, keeps its state; only an idle one
                // becomes READY.
                if (!shouldRestartStream() && mSVRState != SVRState.CONNECTING && mSVRState != SVRState.PLAYING) {
                    mSVRState = SVRState.READY;
                }

                if (getView() != null) {
                    updateView();
                    getView().setCameraList(mSVRListModel.getCamerasList(), mSVRListModel.getSelectedCameraPosition());
                }
            } else {
                if (getView() != null) {
                    getView().showNoCamerasView();
                }
            }
        } else {
            if (getView() != null) {
                getView().showLoadingView();
            }
        }
    }

    @Override
    public void playButtonClicked() {
        if (getView() != null) {
            if (mPermissionsManager.hasWritePermissions(PermissionEnum.VIEW_CLIPS_FROM_NVR)) {
                // Acts as a toggle: for example, READY goes to CONNECTING and init runs, and a
                // second press in CONNECTING goes to DISCONNECTING and stops.
                if (mSVRState == SVRState.STOPPED || mSVRState == SVRState.DISCONNECTING || mSVRState == SVRState.READY) {
                    mSVRState = SVRState.CONNECTING;
                    init();
                } else if (mSVRState == SVRState.PLAYING || mSVRState == SVRState.CONNECTING) {
                    mSVRState = SVRState.DISCONNECTING;
                    stopSvr();
                    updateView();
                }
            }
        }
    }

    @Override
    public void surfaceReady() {
        if (getView() != null && mSVRState == SVRState.CONNECTING) {
            // Only acts while CONNECTING, so a surface that arrives after the user stopped opens
            // no stream.
            connectToSvr(mSVRListModel.getConnectionString());
        }
    }

    @Override
    public void cameraSelected(int position) {
        mSVRListModel.selectCamera(position);
        // A pending restart or an active session reconnects on the new camera; clearing the flag
        // here ends the restart-from-saved-state mode.
        if (shouldRestartStream() || mSVRState == SVRState.PLAYING || mSVRState == SVRState.CONNECTING) {
            mShouldRestartStream = false;
            mSVRState = SVRState.CONNECTING;
            init();
        }
        Date firstRecordedDate = mSVRListModel.getFirstRecordDate();
        // Clamps to the new camera's recordings: if progress is earlier than its first recorded
        // date, the play date moves forward to that date.
        if (mSVRListModel.getCurrentProgressDate().before(firstRecordedDate)) {
            mSVRListModel.setSelectedPlayDate(firstRecordedDate);
        }
        updateView();
    }

    @Override
    public void playbackSpeedSelected(int speed) {
        mSVRListModel.setCurrentPlaybackSpeed(speed);
        if (mSVRState == SVRState.PLAYING || mSVRState == SVRState.CONNECTING) {
            mSVRState = SVRState.CONNECTING;
            init();
        }
        updateView();
    }

    @Override
    public void playbackScaleSelected(SVRScale scale) {
        mSVRListModel.setCurrentTimelineScale(scale);
        updateView();
    }

    @Override
    public void dateSelected(Date selectedDate) {
        mSVRListModel.setSelectedPlayDate(selectedDate);
        if (mSVRState == SVRState.PLAYING || mSVRState == SVRState.CONNECTING) {
            mSVRState = SVRState.CONNECTING;
            init();
        }
        updateView();
    }

    @Override
    public boolean shouldShowSpinner() {
        // The spinner is shown only when there are two or more cameras to choose from.
        return mSVRListModel != null && mSVRListModel.getCamerasList().size() > 1;
    }

    @Override
    public void onSurfaceDestroyed() {
        // The state is left unchanged here, so with no stream open and a state other than
        // DISCONNECTING nothing happens.
        stopSvr();
    }

    @Override
    public void fragmentVisibilityChanged(boolean isVisibleToUser) {
        // Hiding the fragment ends an active session and releases the surface; becoming visible
        // does nothing here.
        if (!isVisibleToUser) {
            if (mSVRState == SVRState.CONNECTING || mSVRState == SVRState.PLAYING) {
                mSVRState = SVRState.DISCONNECTING;
                stopSvr();
            }

            SVRVideoView v = getView();
            if (v != null) {
                v.detachSurfaceView();
            }
        }
    }

    private void updateView() {
        SVRVideoView v = getView();

        if (v != null) {
            // This check comes first and overrides any session state by forcing STOPPED, as does a
            // non-responding SVR in the next branch.
            if (!mPermissionsManager.hasWritePermissions(PermissionEnum.VIEW_CLIPS_FROM_NVR)) {
                v.showNoStreamPermissionsView();
                mSVRState = SVRState.STOPPED;
            } else if (!mSVRListModel.isResponding()) {
                v.showCameraNotRespondingView(mSVRListModel.currentSVRId());
                mSVRState = SVRState.STOPPED;
            } else {
                // While a restart is pending, the view is told CONNECTING even though the stored
                // state may be READY or STOPPED.
                v.updateView(shouldRestartStream() ? SVRState.CONNECTING : mSVRState,
                    mSVRListModel.getCurrentPlaybackSpeed(),
                    mSVRListModel.getCurrentTimelineScale(),
                    mSVRListModel.getSelectedPlayDate(),
                    mSVRListModel.getFirstRecordDate(),
                    mSVRListModel.getCurrentProgressDate(),
                    mSVRListModel.getSupportedPlaybackSpeeds());

                // The calendar is moved only before playback starts; during PLAYING the date
                // follows progress instead.
                if (mSVRState == SVRState.CONNECTING || mSVRState == SVRState.INITIALIZING || mSVRState == SVRState.READY) {
                    v.updateSelectedCalendarDate(mSVRListModel.getSelectedPlayDate(), mSVRListModel.getFirstRecordDate());
                }
            }
        }
    }

    private void stopSvr() {
        if (mStream != null) {
            // Saves the current progress as the play date, so the next play resumes from where
            // this stream stopped.
            mSVRListModel.setSelectedPlayDate(mSVRListModel.getCurrentProgressDate());
            mStream.stop();
            mStream = null;
        } else if (mSVRState == SVRState.DISCONNECTING) {
            mSVRState = SVRState.STOPPED;
            updateView();
        }
    }

    private void connectToSvr(String connectionString) {
        if (connectionString == null) {
            AlarmLogger.e("connectToSvr: connection string is null");
            // A null connection string opens nothing; the state then changes only if it was
            // already DISCONNECTING.
            stopSvr();
        } else {
            // The view serves as the stream's adapter, and this presenter receives its callbacks.
            mStream = Stream.createRtspStream(mAlarmApplication.getContext(),
                new RtspStreamProperties(new RtspUrl(StreamEndpointEnum.VPN, connectionString)),
                this, //listener
                getView()); //adapter

            mStream.play();
        }
    }

    @Override
    public void onStreamStart(Stream stream) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    mSVRState = SVRState.PLAYING;
                    updateView();
                }
            }
        });
    }

    @Override
    public void onStreamStop(Stream stream) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlarmLogger.d("onStreamStop - svrState: " + mSVRState);
                // A stop reported while CONNECTING leaves the state unchanged, so a reconnect
                // begun through init is not set to STOPPED.
                if (mSVRState == SVRState.DISCONNECTING || mSVRState == SVRState.PLAYING) {
                    mSVRState = SVRState.STOPPED;
                    updateView();
                }
            }
        });
    }

    /**
     * End, error and stability events are ignored; state changes only on start, stop and progress.
     */
    @Override
    public void onStreamEnd(Stream stream) {

    }

    @Override
    public void onStreamError(final Stream stream) {

    }

    @Override
    public void onStreamStabilityChanged(final Stream stream, final boolean isStable) {

    }

    @Override
    public void onStreamProgress(final Stream stream, final long progress) {
        // Progress is posted like the other callbacks, so every tick also redraws the view through
        // updateView. The stream counts milliseconds, the model seconds.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Integer division truncates, so 12500 ms becomes 12 s.
                mSVRListModel.streamProgressChanged(progress / 1000);
                updateView();
            }
        });
    }

    @Override
    public void onException(Stream stream, Exception e) {
        // The exception is only logged; the state stays as it is.
        AlarmLogger.w(e, "Exception caught when attempting to stop stream decoder");
    }

    private void init() {
        // With an invalid token, the camera list is requested again instead; its response reaches
        // updateInitialView, which keeps the state the caller set.
        if (mSVRListModel.isTokenValid()) {
            if (getView() != null) {
                getView().initSvr();
                updateView();
            }
        } else {
            getCameraList();
        }
    }

}
