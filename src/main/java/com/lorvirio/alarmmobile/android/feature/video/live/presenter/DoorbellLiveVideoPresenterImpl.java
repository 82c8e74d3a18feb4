/*
 * Adapts the general live video presenter to doorbells. It never starts a stream on its own. A
 * stream starts only when the play button is pressed, after a permission check and a device
 * support check, by handing the doorbell's device id to the listener. It reports itself as single
 * view mode, uses a doorbell icon for the restart layout, and ignores stream-attempt and restart
 * events.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.util.Debouncer;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.List;

/**
 * Implementation of LiveVideoPresenter for a single member doorbell group, as opposed to a mjpeg camera
 * or a group of cameras
 */
public class DoorbellLiveVideoPresenterImpl extends LiveVideoPresenterImpl {

    public DoorbellLiveVideoPresenterImpl(LiveVideoPresenterListener listener, AlarmApplication application,
                                          boolean shouldAutoplay, Debouncer<CameraMemberModel> controlVisibilityTimer) {
        super(listener, application, shouldAutoplay, controlVisibilityTimer);
    }

    @Override
    protected void autostartVideoPage() {
        // doorbells do not auto stream
    }

    @Override
    public void playVideoButtonClicked(CameraMemberModel clickedCamera) {
        if (getView() != null) {
            // The clicked camera is ignored and the inherited last selected camera is streamed;
            // nothing happens while no view is attached.
            startVideoStream(mLastCameraSelected);
        }
    }

    @Override
    public void hasAttemptedToStream(LiveVideoView view, List<LiveVideoView> liveVideoViews, boolean isAutostart) {
    }

    @Override
    public void restartStream() {
    }

    @Override
    protected void startVideoStream(CameraMemberModel camera) {
        if (getView() != null) {
            // Order matters: a missing permission only shows text on the view, and neither the
            // device support check nor the stream start follows.
            if (!hasStreamingPermission()) {
                getView().showNoStreamingPermissionsText(camera);
            } else if (VideoUtils.deviceSupportsStreaming()) {
                mLiveVideoPresenterListener.startDoorbellStream(camera.getDeviceId());
            } else {
                mLiveVideoPresenterListener.showStreamingNotSupportedDialog();
            }
        }
    }

    @Override
    protected boolean isSingleViewMode() {
        return true;
    }

    @Override
    protected int getRestartIcon() {
        return R.drawable.icn_doorbell_alias;
    }

}
