/*
 * Declares the events a playback screen reports to its presenter, built on BaseAudioPresenter with
 * AudioPlaybackView as the view and AudioClient as the client. The events cover per-zone and
 * all-zone volume and mute, the source and favorite option menus with their dialog outcomes,
 * source and favorite selection, and the play, previous and next buttons. Most volume and mute
 * events also carry a boolean that requests an immediate send to the server.
 */
package com.lorvirio.alarmmobile.android.feature.audio.presenter;

import android.util.SparseIntArray;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioFavoriteItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioSourceItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.SourceDetailsDialogOutcomeEnum;
import com.lorvirio.alarmmobile.android.feature.audio.client.AudioClient;
import com.lorvirio.alarmmobile.android.feature.audio.ui.fragment.AudioPlaybackView;
import com.lorvirio.alarmmobile.android.feature.audio.ui.view.AudioZoneVolumeAdapterItem;

import java.util.ArrayList;

public interface AudioPlaybackPresenter extends BaseAudioPresenter<AudioPlaybackView, AudioClient> {

    void onSettingsMenuItemClicked();

    void onSpeakerButtonClicked();

    void onZoneClicked();

    void onSingleZoneVolumeChanged(AudioZoneVolumeAdapterItem zoneVolumeAdapterItem,
                                   int volume,
                                   boolean forceImmediateSendToServer);

    void onSingleZoneMuteClicked(AudioZoneVolumeAdapterItem zoneVolumeAdapterItem, boolean muted);

    /**
     * Applies to several zones at once, so the changed volumes come as one SparseIntArray rather
     * than one call per zone.
     */
    void onAllZonesVolumeChanged(SparseIntArray changedVolumes, boolean forceImmediateSendToServer);

    void onAllZonesMuteClicked(ArrayList<Integer> visibleZoneIds, boolean isAnyVisibleZoneMuted, boolean forceImmediateSendToServerMute);

    /**
     * Delivers the collected volume map together with separate mute and unmute lists in a single
     * call when the volume view times out.
     */
    void onVolumeViewTimeout(SparseIntArray changedVolumes,
                             ArrayList<Integer> muteChanges,
                             ArrayList<Integer> unmuteChanges);

    void onFavoriteOptionsButtonClicked(AudioFavoriteItem clickedFavorite);

    void onFavoriteOptionsDialogResult(SourceDetailsDialogOutcomeEnum outcome, AudioFavoriteItem clickedFavorite);

    void onSourceOptionsButtonClicked();

    /**
     * Overload of the no-argument variant that also names the clicked source item.
     */
    void onSourceOptionsButtonClicked(AudioSourceItem clickedSource);

    void onSourceOptionsDialogResult(SourceDetailsDialogOutcomeEnum outcome, AudioSourceItem clickedSource);

    void onChangeSourceButtonClicked();

    void onPlayPauseButtonClicked();

    void onPrevButtonClicked();

    void onNextButtonClicked();

    void onFavoriteItemSelected(AudioFavoriteItem selectedFavorite);

    void onSourceItemSelected(AudioSourceItem selectedSource);

    void onStartTrackingVolumeCalled();
}
