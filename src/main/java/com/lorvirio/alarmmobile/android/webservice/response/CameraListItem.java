/*
 * Describes one camera and how to reach it, as a plain bean filled through setters. Endpoints come
 * in four routes (local, public, VPN, direct) crossed with three stream kinds: the base endpoint,
 * RTSP and upstream audio, with flags saying which routes may work and which stream kinds the
 * camera supports. Capability flags and the audio and pan-tilt settings sit beside them, plus
 * three fields the app sets for itself: the view type and the two failure flags. Only
 * supportsTwoWayAudio derives a value; every other method reads or writes one field.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;

import java.util.ArrayList;

/**
 * A video camera of the account with what the app needs to stream from it: endpoints (local,
 * public, VPN, direct; MJPEG, RTSP and upstream audio), the session token, login and the features
 * it supports.
 */
public class CameraListItem {
    /**
     * Identifies the camera as text, while mDeviceId holds its numeric device id. All String
     * fields stay null until their setters run.
     */
    private String mMacAddress;
    private String mCameraDescription;
    private boolean mSupportsPanTilt;
    /**
     * Base stream endpoints per route; the RTSP and upstream audio fields below follow the same
     * local, public and VPN split.
     */
    private String mLocalEndpoint;
    private String mPublicEndpoint;
    private String mVpnEndpoint;
    /**
     * Credentials for the camera stream, null until set.
     */
    private String mLogin;
    private String mPassword;
    /**
     * Whether the local route may work; mDirectConnectionMayWork plays the same part for the
     * direct endpoints.
     */
    private boolean mLocalConnectionMayWork;
    private boolean mSupportsRecordNow;
    private boolean mSupportsCenterCamera;
    private int mDeviceId;
    /**
     * Token for the camera stream; its expiry is kept unparsed as a string in
     * mCameraSessionTokenExpirationTimeUtc.
     */
    private String mCameraSessionToken;
    private String mLocalRtspEndpoint;
    private String mPublicRtspEndpoint;
    private String mVpnRtspEndpoint;
    private String mLocalUpstreamAudioEndpoint;
    private String mPublicUpstreamAudioEndpoint;
    private String mVpnUpstreamAudioEndpoint;
    /**
     * RTSP and MJPEG support are separate flags, so a camera can report both, one or neither.
     */
    private boolean mSupportsRtspStreaming;
    private boolean mSupportsMJpegStreaming;
    private String mCameraSessionTokenExpirationTimeUtc;
    private boolean mSupportsDownStreamAudio;
    private boolean mSupportsUpstreamAudio;
    /**
     * Integer code interpreted outside this class; 0 until set.
     */
    private int mStreamConnectionType;
    private boolean mSupportsMobileResolutionCommands;
    private boolean mDirectConnectionMayWork;
    /**
     * Direct route trio, matching the base, RTSP and upstream audio fields of the other routes.
     */
    private String mDirectEndpoint;
    private String mRtspDirectEndpoint;
    private String mDirectUpstreamAudioEndpoint;
    /**
     * Enhanced mode support, its threshold and whether it is on; the threshold is 0.0 until set
     * and is stored with no range check.
     */
    private boolean mSupportsEnhancedMode;
    private double mEnhancedModeZoomThreshold;
    private boolean mIsInEnhancedMode;
    /**
     * Preset names and PanTiltPreset objects are two independent lists; nothing here keeps them in
     * step, so whoever fills one must fill the other. Both start empty, not null.
     */
    private ArrayList<String> mPanTiltPresets = new ArrayList<>();
    private ArrayList<PanTiltPreset> mPanTiltPresetItems = new ArrayList<>();
    /**
     * Null until set, so readers need a fallback volume.
     */
    private CameraVolumeInformation mDefaultUpstreamAudioVolume;

    /**
     * Set by the app, not the server: doorbell lists mark their cameras DOORBELL.
     */
    private VideoViewHolderTypeEnum mViewType = VideoViewHolderTypeEnum.CAMERA;
    /**
     * Set by the app; unlike mUnableToStreamOnDevice it can be cleared again through its setter.
     */
    private boolean mUnableToConnect;
    private boolean mUnableToStreamOnDevice;

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public String getCameraDescription() {
        return mCameraDescription;
    }

    public void setCameraDescription(String cameraDescription) {
        mCameraDescription = cameraDescription;
    }

    public boolean getSupportsPanTilt() {
        return mSupportsPanTilt;
    }

    public void setSupportsPanTilt(boolean supportsPanTilt) {
        mSupportsPanTilt = supportsPanTilt;
    }

    public String getLocalEndpoint() {
        return mLocalEndpoint;
    }

    public void setLocalEndpoint(String localEndpoint) {
        mLocalEndpoint = localEndpoint;
    }

    public String getPublicEndpoint() {
        return mPublicEndpoint;
    }

    public void setPublicEndpoint(String publicEndpoint) {
        mPublicEndpoint = publicEndpoint;
    }

    public String getVpnEndpoint() {
        return mVpnEndpoint;
    }

    public void setVpnEndpoint(String vpnEndpoint) {
        mVpnEndpoint = vpnEndpoint;
    }

    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public boolean getLocalConnectionMayWork() {
        return mLocalConnectionMayWork;
    }

    public void setLocalConnectionMayWork(boolean localConnectionMayWork) {
        mLocalConnectionMayWork = localConnectionMayWork;
    }

    public boolean getSupportsRecordNow() {
        return mSupportsRecordNow;
    }

    public void setSupportsRecordNow(boolean supportsRecordNow) {
        mSupportsRecordNow = supportsRecordNow;
    }

    public boolean getSupportsCenterCamera() {
        return mSupportsCenterCamera;
    }

    public void setSupportsCenterCamera(boolean supportsCenterCamera) {
        mSupportsCenterCamera = supportsCenterCamera;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public String getCameraSessionToken() {
        return mCameraSessionToken;
    }

    public void setCameraSessionToken(String cameraSessionToken) {
        mCameraSessionToken = cameraSessionToken;
    }

    public String getLocalRtspEndpoint() {
        return mLocalRtspEndpoint;
    }

    public void setLocalRtspEndpoint(String localRtspEndpoint) {
        mLocalRtspEndpoint = localRtspEndpoint;
    }

    public String getPublicRtspEndpoint() {
        return mPublicRtspEndpoint;
    }

    public void setPublicRtspEndpoint(String publicRtspEndpoint) {
        mPublicRtspEndpoint = publicRtspEndpoint;
    }

    public String getVpnRtspEndpoint() {
        return mVpnRtspEndpoint;
    }

    public void setVpnRtspEndpoint(String vpnRtspEndpoint) {
        mVpnRtspEndpoint = vpnRtspEndpoint;
    }

    public String getLocalUpstreamAudioEndpoint() {
        return mLocalUpstreamAudioEndpoint;
    }

    public void setLocalUpstreamAudioEndpoint(String localUpstreamAudioEndpoint) {
        mLocalUpstreamAudioEndpoint = localUpstreamAudioEndpoint;
    }

    public String getPublicUpstreamAudioEndpoint() {
        return mPublicUpstreamAudioEndpoint;
    }

    public void setPublicUpstreamAudioEndpoint(String publicUpstreamAudioEndpoint) {
        mPublicUpstreamAudioEndpoint = publicUpstreamAudioEndpoint;
    }

    public String getVpnUpstreamAudioEndpoint() {
        return mVpnUpstreamAudioEndpoint;
    }

    public void setVpnUpstreamAudioEndpoint(String vpnUpstreamAudioEndpoint) {
        mVpnUpstreamAudioEndpoint = vpnUpstreamAudioEndpoint;
    }

    /**
     * Reads only the flag; it does not look at whether any RTSP endpoint is set, and
     * supportsUpstreamAudio likewise ignores the upstream audio endpoints.
     */
    public boolean supportsRtspStreaming() {
        return mSupportsRtspStreaming;
    }

    public void setSupportsRtspStreaming(boolean supportsRtspStreaming) {
        mSupportsRtspStreaming = supportsRtspStreaming;
    }

    public boolean supportsMJpegStreaming() {
        return mSupportsMJpegStreaming;
    }

    public void setSupportsMJpegStreaming(boolean supportsMJpegStreaming) {
        mSupportsMJpegStreaming = supportsMJpegStreaming;
    }

    public String getCameraSessionTokenExpirationTimeUtc() {
        return mCameraSessionTokenExpirationTimeUtc;
    }

    public void setCameraSessionTokenExpirationTimeUtc(String cameraSessionTokenExpirationTimeUtc) {
        mCameraSessionTokenExpirationTimeUtc = cameraSessionTokenExpirationTimeUtc;
    }

    public boolean supportsDownStreamAudio() {
        return mSupportsDownStreamAudio;
    }

    public void setSupportsDownStreamAudio(boolean supportsDownStreamAudio) {
        mSupportsDownStreamAudio = supportsDownStreamAudio;
    }

    public boolean supportsUpstreamAudio() {
        return mSupportsUpstreamAudio;
    }

    public void setSupportsUpstreamAudio(boolean supportsUpstreamAudio) {
        mSupportsUpstreamAudio = supportsUpstreamAudio;
    }

    public int getStreamConnectionType() {
        return mStreamConnectionType;
    }

    public void setStreamConnectionType(int streamConnectionType) {
        mStreamConnectionType = streamConnectionType;
    }

    public boolean supportsMobileResolutionCommands() {
        return mSupportsMobileResolutionCommands;
    }

    public void setSupportsMobileResolutionCommands(boolean supportsMobileResolutionCommands) {
        mSupportsMobileResolutionCommands = supportsMobileResolutionCommands;
    }

    public boolean getDirectConnectionMayWork() {
        return mDirectConnectionMayWork;
    }

    public void setDirectConnectionMayWork(boolean directConnectionMayWork) {
        mDirectConnectionMayWork = directConnectionMayWork;
    }

    public String getDirectEndpoint() {
        return mDirectEndpoint;
    }

    public void setDirectEndpoint(String directEndpoint) {
        mDirectEndpoint = directEndpoint;
    }

    public String getRtspDirectEndpoint() {
        return mRtspDirectEndpoint;
    }

    public void setRtspDirectEndpoint(String rtspDirectEndpoint) {
        mRtspDirectEndpoint = rtspDirectEndpoint;
    }

    public String getDirectUpstreamAudioEndpoint() {
        return mDirectUpstreamAudioEndpoint;
    }

    public void setDirectUpstreamAudioEndpoint(String directUpstreamAudioEndpoint) {
        mDirectUpstreamAudioEndpoint = directUpstreamAudioEndpoint;
    }

    public boolean supportsEnhancedMode() {
        return mSupportsEnhancedMode;
    }

    public void setSupportsEnhancedMode(boolean supportsEnhancedMode) {
        mSupportsEnhancedMode = supportsEnhancedMode;
    }

    public double getEnhancedModeZoomThreshold() {
        return mEnhancedModeZoomThreshold;
    }

    public void setEnhancedModeZoomThreshold(double enhancedModeZoomThreshold) {
        mEnhancedModeZoomThreshold = enhancedModeZoomThreshold;
    }

    /**
     * Reports the stored state only; it is not tied to mSupportsEnhancedMode, so it can be true
     * even when support is false.
     */
    public boolean isIsInEnhancedMode() {
        return mIsInEnhancedMode;
    }

    public void setIsInEnhancedMode(boolean isInEnhancedMode) {
        mIsInEnhancedMode = isInEnhancedMode;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this camera;
     * getPanTiltPresetItems behaves the same way.
     */
    public ArrayList<String> getPanTiltPresets() {
        return mPanTiltPresets;
    }

    /**
     * Replaces the list outright; passing null makes the getter return null.
     */
    public void setPanTiltPresets(ArrayList<String> panTiltPresets) {
        mPanTiltPresets = panTiltPresets;
    }

    public ArrayList<PanTiltPreset> getPanTiltPresetItems() {
        return mPanTiltPresetItems;
    }

    public void setPanTiltPresetItems(ArrayList<PanTiltPreset> panTiltPresetItems) {
        mPanTiltPresetItems = panTiltPresetItems;
    }

    public CameraVolumeInformation getDefaultUpstreamAudioVolume() {
        return mDefaultUpstreamAudioVolume;
    }

    /**
     * Stores the reference given; its minimum, maximum and default values are not checked against
     * each other here.
     */
    public void setDefaultUpstreamAudioVolume(CameraVolumeInformation defaultUpstreamAudioVolume) {
        mDefaultUpstreamAudioVolume = defaultUpstreamAudioVolume;
    }

    /**
     * Two-way audio needs both the camera's microphone stream and its speaker.
     */
    public boolean supportsTwoWayAudio() {
        // Downstream true with upstream false gives false; only both true gives true.
        return mSupportsDownStreamAudio && mSupportsUpstreamAudio;
    }

    public VideoViewHolderTypeEnum getViewType() {
        return mViewType;
    }

    public void setViewType(VideoViewHolderTypeEnum viewType) {
        mViewType = viewType;
    }

    public boolean isUnableToConnect() {
        return mUnableToConnect;
    }

    public void setUnableToConnect(boolean unableToConnect) {
        mUnableToConnect = unableToConnect;
    }

    /**
     * True once playback on this phone failed, so the app stops offering the stream.
     */
    public boolean isUnableToStreamOnDevice() {
        return mUnableToStreamOnDevice;
    }

    /**
     * Takes no argument and only sets true; no method here clears it, so the flag lasts for the
     * life of this object.
     */
    public void setUnableToStreamOnDevice() {
        mUnableToStreamOnDevice = true;
    }
}
