/*
 * Turns the audio screen's playback commands into queued web requests and tracks the
 * controller-list refresh. Each command becomes one nested AudioCommandRequest carrying name and
 * value string pairs, with zone id lists joined by commas. The list request sets a shared
 * refreshing flag, and handleUpdate clears it when a GetAudioControllersResponse comes back.
 */
package com.lorvirio.alarmmobile.android.feature.audio.client;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioFavoriteItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioSourceItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.SourcePlayStateEnum;
import com.lorvirio.alarmmobile.android.feature.audio.util.AudioUtils;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.request.AudioCommandRequest;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.request.GetAudioControllersRequest;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.List;

public class AudioClientImpl extends AlarmClientImpl implements AudioClient {

    public AudioClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClientListener listener) {
        super(alarmApplication, requestProcessor, listener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // The list request is matched by its exact canonical name and the commands by prefix. A
        // nested class such as AudioCommandRequest.SetVolume has the outer canonical name plus a
        // dot and its own name, so the dot shuts out AudioCommandRequest itself and any class
        // whose name only starts with the same text.
        return requestClass.equals(GetAudioControllersRequest.class.getCanonicalName())
                || requestClass.startsWith(AudioCommandRequest.class.getCanonicalName() + ".");
    }

    @Override
    public <T extends BaseResponse> void handleUpdate(T response, Bundle extras) {
        if (response instanceof GetAudioControllersResponse) {
            // Only the list answer ends a refresh, and command answers leave the flag alone. The
            // flag is cleared before the response goes on to the base class.
            AudioUtils.setRefreshingAudioControllers(false);
        }
        super.handleUpdate(response, extras);
    }

    @Override
    public void doGetAudioControllersRequest(int customerId, boolean forceRefresh) {
        // The flag follows forceRefresh, so a plain load clears any refresh still marked as
        // running, and a forced one marks it until its answer arrives.
        AudioUtils.setRefreshingAudioControllers(forceRefresh);
        queueBaseModelRequest(new GetAudioControllersRequest(customerId, forceRefresh));
    }

    @Override
    public void setZonesVolume(int customerId, List<Integer> zoneIds, List<Integer> volumes) {
        // Both lists are joined in their own order, so volumes[i] must belong to zoneIds[i]: zones
        // [12, 15] with volumes [40, 55] go out as "12,15" and "40,55".
        queueBaseModelRequest(new AudioCommandRequest.SetVolume(customerId,
                "ZoneIds", TextUtils.join(",", zoneIds), "Volumes", TextUtils.join(",", volumes)));
    }

    @Override
    public void setZonesMute(int customerId, List<Integer> zoneIds, boolean mute) {
        queueBaseModelRequest(new AudioCommandRequest.SetMute(customerId,
                "ZoneIds", TextUtils.join(",", zoneIds), "Mute", Boolean.toString(mute)));
    }

    @Override
    public void setZonesSource(int customerId, List<Integer> zoneIds, AudioSourceItem source) {
        // The source names its controller by device id and itself by its remote id, and every
        // listed zone is switched to it in one request.
        queueBaseModelRequest(new AudioCommandRequest.SetSource(customerId,
                "ZoneIds", TextUtils.join(",", zoneIds),
                "ControllerId", String.valueOf(source.getControllerDeviceId()),
                "RemoteSourceId", source.getRemoteSourceId()));
    }

    /**
     * skip is -1 for the previous track, 1 for the next, 0 to only set the play state.
     */
    @Override
    public void setSourcePlayState(int customerId, AudioSourceItem source, SourcePlayStateEnum playState, int skip) {
        // The play state goes as its numeric server value, so PAUSE is sent as "2", and skip goes
        // as signed integer text.
        queueBaseModelRequest(new AudioCommandRequest.SetPlayState(customerId,
                "ControllerId", String.valueOf(source.getControllerDeviceId()),
                "RemoteSourceId", source.getRemoteSourceId(),
                "PlayState", String.valueOf(playState.getValue()),
                "Skip", String.valueOf(skip)));
    }

    @Override
    public void playFavorite(int customerId, List<Integer> zoneIds, AudioFavoriteItem favorite) {
        queueBaseModelRequest(new AudioCommandRequest.PlayFavorite(customerId,
                "ZoneIds", TextUtils.join(",", zoneIds),
                "ControllerId", String.valueOf(favorite.getControllerDeviceId()),
                "FavoriteId", favorite.getFavoriteId()));
    }
}
