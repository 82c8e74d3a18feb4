package com.lorvirio.alarmmobile.android.feature.audio.client;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioFavoriteItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioSourceItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.SourcePlayStateEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.List;

/**
 * Sends the playback commands of the audio screen; each answer is the controller list as it
 * stands after the command.
 */
public interface AudioClient extends AlarmClient {

    void doGetAudioControllersRequest(int customerId, boolean forceRefresh);

    /** zoneIds and volumes go pairwise. */
    void setZonesVolume(int customerId, List<Integer> zoneIds, List<Integer> volumes);

    /**
     * The same mute flag applies to every listed zone; mixed changes take two calls.
     */
    void setZonesMute(int customerId, List<Integer> zoneIds, boolean mute);

    void setZonesSource(int customerId, List<Integer> zoneIds, AudioSourceItem source);

    /**
     * skip is -1 for the previous track, 1 for the next, and 0 to only set the play state.
     */
    void setSourcePlayState(int customerId, AudioSourceItem source, SourcePlayStateEnum playState, int skip);

    /**
     * Plays on every listed zone. setZonesSource, by contrast, takes a list but the playback
     * presenter passes only one zone.
     */
    void playFavorite(int customerId, List<Integer> zoneIds, AudioFavoriteItem favorite);
}
