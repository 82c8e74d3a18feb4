package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.util.HttpUtils;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Live video through the service: asks the server's live frame address of the camera for one
 * image after the other, with the session headers.
 */
public class FrameRequester extends VideoStreamerClient {
    private final AlarmApplication mAlarmApplication;
    private final String mMacAddress;
    private final int mCustomerId;

    public FrameRequester(AlarmApplication alarmApplication, VideoStreamerListener listener, String macAddress, int customerId) {
        super(listener);
        mAlarmApplication = alarmApplication;
        mMacAddress = macAddress;
        mCustomerId = customerId;
    }

    @Override
    protected Request buildFrameRequest() {
        // The request is built anew for each frame rather than reused.
        return buildServerFrameRequest(mAlarmApplication, mCustomerId, mMacAddress);
    }

    @Override
    protected OkHttpClient getHttpClient() {
        return HttpUtils.getHttpClient(new AlarmBuildConfig());
    }

    /**
     * The frame URL is rebuilt for every frame, so a renewed session token is picked up.
     */
    static Request buildServerFrameRequest(AlarmApplication alarmApplication, int customerId, String macAddress) {
        // The address is built from the customer id and the camera's MAC address.
        ImageUrl frameUrl = alarmApplication.getUrlBuilder().getLiveVideoFrameUrl(customerId, macAddress);
        Request.Builder builder = new Request.Builder().url(frameUrl.toStringUrl()).get();
        for (Map.Entry<String, String> header : frameUrl.getHeaders().entrySet()) {
            // header replaces any earlier value of the same name; the entries come from a Map, so
            // each name is set once.
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }
}
