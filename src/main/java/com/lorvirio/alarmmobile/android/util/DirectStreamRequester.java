package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.corewebservice.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Live video straight from the camera, for customers allowed to stream directly: the camera's
 * direct, local and public image addresses are tried in that order (those the server says may
 * work), with the camera's credentials, and the service's frame address is the last resort.
 */
public class DirectStreamRequester extends VideoStreamerClient {
    /**
     * These timeouts apply only to the camera addresses. The service's client keeps its own.
     */
    private static final long CONNECT_TIMEOUT_MS = 5000;
    private static final long READ_TIMEOUT_MS = 10000;

    private final AlarmApplication mAlarmApplication;
    private final int mCustomerId;
    private final CameraListItem mCamera;
    /**
     * Kept in the order direct, local, public. Empty addresses are left out.
     */
    private final List<String> mCameraEndpoints = new ArrayList<>();
    /**
     * Index of the address being tried. Once it equals the list size, only the service's frame
     * address is left.
     */
    private int mEndpointIndex;
    private OkHttpClient mCameraClient;

    /**
     * @param streamId the camera stream to ask for, -1 for the camera's default
     * @param supportedVideoResolutions the per-camera resolutions the user chose (see VideoResolutionMap)
     * @param height the height of the view the video fills, used when the resolution is automatic
     */
    public DirectStreamRequester(AlarmApplication alarmApplication, VideoStreamerListener listener, int customerId,
                                 CameraListItem camera, int streamId, String supportedVideoResolutions, int height) {
        super(listener);
        mAlarmApplication = alarmApplication;
        mCustomerId = customerId;
        mCamera = camera;

        // Direct and local addresses are tried only when the camera reports they may work. The
        // public one is tried whenever it is set.
        if (camera.getDirectConnectionMayWork()) {
            addEndpoint(camera.getDirectEndpoint());
        }
        if (camera.getLocalConnectionMayWork()) {
            addEndpoint(camera.getLocalEndpoint());
        }
        addEndpoint(camera.getPublicEndpoint());

        int resolution = new VideoResolutionMap(supportedVideoResolutions).getResolution(camera.getMacAddress());
        AlarmLogger.d("Direct stream: " + mCameraEndpoints.size() + " camera endpoints, stream " + streamId
                + ", resolution " + resolution + ", view height " + height);
    }

    private void addEndpoint(String endpoint) {
        if (!StringUtils.isNullOrEmpty(endpoint)) {
            mCameraEndpoints.add(endpoint);
        }
    }

    @Override
    protected Request buildFrameRequest() {
        if (mEndpointIndex < mCameraEndpoints.size()) {
            return new Request.Builder().url(mCameraEndpoints.get(mEndpointIndex)).get().build();
        }
        // Past the last camera address, every frame comes from the service.
        return FrameRequester.buildServerFrameRequest(mAlarmApplication, mCustomerId, mCamera.getMacAddress());
    }

    @Override
    protected OkHttpClient getHttpClient() {
        if (mEndpointIndex < mCameraEndpoints.size()) {
            // Cameras answer with their own certificates and digest authentication.
            if (mCameraClient == null) {
                mCameraClient = HttpUtils.getNoCertOkHttpClient(mCamera.getLogin(), mCamera.getPassword(),
                        CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS);
            }
            return mCameraClient;
        }
        return HttpUtils.getHttpClient(new AlarmBuildConfig());
    }

    /**
     * Moves on to the next address; the service's frame address is the last.
     */
    @Override
    protected boolean onConnectFailed() {
        // With two camera addresses, failures at index 0 and 1 move on. A failure at index 2, the
        // service, returns false and ends the retries.
        if (mEndpointIndex < mCameraEndpoints.size()) {
            mEndpointIndex++;
            return true;
        }
        return false;
    }
}
