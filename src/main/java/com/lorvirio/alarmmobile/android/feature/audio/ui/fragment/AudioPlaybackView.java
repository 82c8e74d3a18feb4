package com.lorvirio.alarmmobile.android.feature.audio.ui.fragment;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioFavoriteItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioSourceItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioZoneItem;
import com.lorvirio.alarmmobile.android.feature.audio.presenter.AudioPlaybackPresenter;
import com.lorvirio.alarmmobile.android.feature.audio.ui.view.AudioZoneVolumeAdapterItem;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.List;

/**
 * The audio playback screen: one zone at a time, what its source plays, and panels for the
 * volume, the zones and the sources.
 */
public interface AudioPlaybackView extends AlarmView<AudioPlaybackPresenter> {

    /**
     * Controls only the progress bar; the player and the no-zones view are left as they are.
     */
    void showProgressBar(boolean show);

    /**
     * Shown in place of the player when there are no zones to play in.
     */
    void showNoAudioZonesView();

    /** source is null when the zone plays nothing the controller lists. */
    void showNowPlaying(AudioZoneItem zone, AudioSourceItem source);

    void showZonePicker(List<AudioZoneItem> zones);

    /**
     * With more than one item, the panel also gets a row that moves every zone at once.
     */
    void showVolumeView(List<AudioZoneVolumeAdapterItem> zones);

    void showSourcePicker(List<AudioSourceItem> sources, List<AudioFavoriteItem> favorites);

    /**
     * The dialog answers through onSourceOptionsDialogResult with PLAY or CANCEL.
     */
    void showSourceDetails(AudioSourceItem source);

    void showFavoriteDetails(AudioFavoriteItem favorite);

    void launchAudioSettings();
}
