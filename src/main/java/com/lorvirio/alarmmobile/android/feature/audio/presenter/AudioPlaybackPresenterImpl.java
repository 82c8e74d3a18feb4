/*
 * Drives the audio playback screen from the latest controller list and turns view events into
 * AudioClient commands. The controllers, zones and sources come from the cached
 * GetAudioControllersResponse and then from each new one. The selected zone is kept as a device id
 * and looked up in the current zone list on each use, so a refresh keeps the same zone while it
 * exists. Volume and mute changes apply to the zone objects at once and are sent right away or in
 * one batch when the volume view times out. Commands show the progress bar, and the next list
 * answer hides it.
 */
package com.lorvirio.alarmmobile.android.feature.audio.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioFavoriteItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioSourceItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioZoneItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.SourceDetailsDialogOutcomeEnum;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.SourcePlayStateEnum;
import com.lorvirio.alarmmobile.android.feature.audio.client.AudioClient;
import com.lorvirio.alarmmobile.android.feature.audio.client.AudioClientImpl;
import com.lorvirio.alarmmobile.android.feature.audio.ui.fragment.AudioPlaybackView;
import com.lorvirio.alarmmobile.android.feature.audio.ui.view.AudioZoneVolumeAdapterItem;
import com.lorvirio.alarmmobile.android.feature.audio.util.AudioUtils;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows one zone at a time (the first, until another is picked) with the source it plays. The
 * volume panel lists the zones that play the same source.
 */
public class AudioPlaybackPresenterImpl extends AlarmPresenterImpl<AudioPlaybackView, AudioClient> implements AudioPlaybackPresenter {

    /**
     * List answers are posted here because the three lists and the view are used on the main
     * thread.
     */
    private final Handler mMainThread = new Handler(Looper.getMainLooper());
    private final List<AudioControllerItem> mControllers = new ArrayList<>();
    private final List<AudioZoneItem> mZones = new ArrayList<>();
    private final List<AudioSourceItem> mSources = new ArrayList<>();
    /**
     * Stays -1 until a zone is shown or picked; getSelectedZone falls back to the first zone for
     * any id not in the list.
     */
    private int mSelectedZoneId = -1;
    /** While a slider is held, answers do not redraw, so the slider does not jump back. */
    private boolean mIsTrackingVolume;

    public AudioPlaybackPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
        // The cached answer fills the lists so onStartCalled can draw before the fresh request
        // returns.
        AudioUtils.initResponse(mAlarmApplication.getCachedResponse(GetAudioControllersResponse.class), mControllers, mZones, mSources);
    }

    @Override
    protected AudioClient createClient() {
        return new AudioClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(final T response, Bundle extras) {
        if (response instanceof GetAudioControllersResponse) {
            // Answers come on the request thread; the lists and the screen change on the main one.
            mMainThread.post(new Runnable() {
                @Override
                public void run() {
                    AudioUtils.initResponse((GetAudioControllersResponse) response, mControllers, mZones, mSources);
                    if (isViewAttached()) {
                        // The progress bar is hidden even while a slider is held; only the redraw
                        // waits.
                        getView().showProgressBar(false);
                        if (!mIsTrackingVolume) {
                            showSelectedZone();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStartCalled() {
        // The cached state is drawn first, then a fresh list is asked for without forcing a
        // refresh, and onUpdate redraws when it arrives.
        showSelectedZone();
        getView().showProgressBar(true);
        getClient().doGetAudioControllersRequest(mAlarmApplication.getSelectedCustomerId(), false);
    }

    @Override
    public void doRefreshCalled() {
        // A forced refresh shows no progress bar, but its answer still goes through onUpdate and
        // redraws.
        getClient().doGetAudioControllersRequest(mAlarmApplication.getSelectedCustomerId(), true);
    }

    private AudioZoneItem getSelectedZone() {
        for (AudioZoneItem zone : mZones) {
            if (zone.getDeviceId() == mSelectedZoneId) {
                return zone;
            }
        }
        // A missing id, whether -1 or a zone gone after a refresh, falls back to the first zone;
        // the result is null only when there are no zones.
        return mZones.isEmpty() ? null : mZones.get(0);
    }

    private AudioSourceItem getSelectedSource() {
        AudioZoneItem zone = getSelectedZone();
        // AudioUtils finds the zone's source, and the result may be null, so callers check for it.
        return zone == null ? null : AudioUtils.findSourceOfZone(zone, mSources);
    }

    private void showSelectedZone() {
        AudioZoneItem zone = getSelectedZone();
        if (zone == null) {
            getView().showNoAudioZonesView();
        } else {
            // The resolved id is stored, so a fallback to the first zone sticks to that zone even
            // if a later list puts another zone first.
            mSelectedZoneId = zone.getDeviceId();
            getView().showNowPlaying(zone, getSelectedSource());
        }
    }

    /** The selected zone and the other zones of its controller that play the same source. */
    private List<AudioZoneItem> getZonesPlayingWithSelected() {
        AudioZoneItem selected = getSelectedZone();
        List<AudioZoneItem> zones = new ArrayList<>();
        for (AudioZoneItem zone : mZones) {
            // The selected zone joins by identity, and another zone joins when it is on the same
            // controller and plays the same non-empty remote source id. With zone 5 on controller
            // 2 playing "A", zone 7 on controller 2 playing "A" joins. Zone 8 on controller 3
            // playing "A" does not, nor does zone 9 on controller 2 with an empty id. With no
            // zones the list is empty.
            if (zone == selected || (selected != null && zone.getControllerDeviceId() == selected.getControllerDeviceId()
                    && zone.getRemoteSourceId().length() > 0 && zone.getRemoteSourceId().equals(selected.getRemoteSourceId()))) {
                zones.add(zone);
            }
        }
        return zones;
    }

    private AudioZoneItem findZone(int zoneId) {
        for (AudioZoneItem zone : mZones) {
            if (zone.getDeviceId() == zoneId) {
                return zone;
            }
        }
        return null;
    }

    @Override
    public void onSettingsMenuItemClicked() {
        getView().launchAudioSettings();
    }

    @Override
    public void onSpeakerButtonClicked() {
        List<AudioZoneVolumeAdapterItem> items = new ArrayList<>();
        // The volume panel gets one item per zone in that group, the selected zone included.
        for (AudioZoneItem zone : getZonesPlayingWithSelected()) {
            items.add(new AudioZoneVolumeAdapterItem(zone));
        }
        getView().showVolumeView(items);
    }

    @Override
    public void onZoneClicked() {
        getView().showZonePicker(mZones);
    }

    /** Picking a zone in the zone panel. */
    public void onZoneSelected(AudioZoneItem zone) {
        // The choice is stored by id, so it survives list refreshes as long as the zone exists.
        mSelectedZoneId = zone.getDeviceId();
        showSelectedZone();
    }

    @Override
    public void onSingleZoneVolumeChanged(AudioZoneVolumeAdapterItem zoneVolumeAdapterItem, int volume, boolean forceImmediateSendToServer) {
        AudioZoneItem zone = findZone(zoneVolumeAdapterItem.getZoneId());
        // Fixed-volume zones ignore slider changes, and so do ids no longer in the list.
        if (zone == null || zone.isVolumeFixed()) {
            return;
        }
        // The local value changes on every move, but only a forced change goes to the server. That
        // change also ends the slider hold, so later answers redraw again.
        zone.setVolume(volume);
        if (forceImmediateSendToServer) {
            mIsTrackingVolume = false;
            getClient().setZonesVolume(mAlarmApplication.getSelectedCustomerId(),
                    Collections.singletonList(zone.getDeviceId()), Collections.singletonList(volume));
        }
    }

    @Override
    public void onSingleZoneMuteClicked(AudioZoneVolumeAdapterItem zoneVolumeAdapterItem, boolean muted) {
        AudioZoneItem zone = findZone(zoneVolumeAdapterItem.getZoneId());
        if (zone != null) {
            // sent when the volume view times out
            zone.setMute(muted);
        }
    }

    @Override
    public void onAllZonesVolumeChanged(SparseIntArray changedVolumes, boolean forceImmediateSendToServer) {
        List<Integer> zoneIds = new ArrayList<>();
        List<Integer> volumes = new ArrayList<>();
        // Keys are zone ids and values are volumes. A skipped zone is left out of both lists
        // together, which keeps them pairwise: {3: 40, 4: 55} with zone 4 fixed sends only zone 3
        // with 40.
        for (int i = 0; i < changedVolumes.size(); i++) {
            AudioZoneItem zone = findZone(changedVolumes.keyAt(i));
            if (zone != null && !zone.isVolumeFixed()) {
                zone.setVolume(changedVolumes.valueAt(i));
                zoneIds.add(zone.getDeviceId());
                volumes.add(changedVolumes.valueAt(i));
            }
        }
        // Nothing is sent when every change was skipped, and in that case the slider hold stays
        // on.
        if (forceImmediateSendToServer && !zoneIds.isEmpty()) {
            mIsTrackingVolume = false;
            getClient().setZonesVolume(mAlarmApplication.getSelectedCustomerId(), zoneIds, volumes);
        }
    }

    @Override
    public void onAllZonesMuteClicked(ArrayList<Integer> visibleZoneIds, boolean isAnyVisibleZoneMuted, boolean forceImmediateSendToServerMute) {
        // with any zone muted the toggle unmutes them all, else it mutes them all
        boolean mute = !isAnyVisibleZoneMuted;
        for (Integer zoneId : visibleZoneIds) {
            AudioZoneItem zone = findZone(zoneId);
            if (zone != null) {
                zone.setMute(mute);
            }
        }
        if (forceImmediateSendToServerMute) {
            // The request carries the visible ids as the view passed them.
            getClient().setZonesMute(mAlarmApplication.getSelectedCustomerId(), visibleZoneIds, mute);
        }
        // The volume panel is rebuilt from the zone objects so the new mute state shows.
        onSpeakerButtonClicked();
    }

    @Override
    public void onVolumeViewTimeout(SparseIntArray changedVolumes, ArrayList<Integer> muteChanges, ArrayList<Integer> unmuteChanges) {
        if (changedVolumes.size() > 0) {
            // This goes through onAllZonesVolumeChanged with force, so the volumes are applied
            // locally, sent in one request, and the slider hold ends.
            onAllZonesVolumeChanged(changedVolumes, true);
        }
        int customerId = mAlarmApplication.getSelectedCustomerId();
        // Mutes and unmutes go as two separate requests, each sent only when its list has ids.
        if (!muteChanges.isEmpty()) {
            getClient().setZonesMute(customerId, muteChanges, true);
        }
        if (!unmuteChanges.isEmpty()) {
            getClient().setZonesMute(customerId, unmuteChanges, false);
        }
    }

    @Override
    public void onFavoriteOptionsButtonClicked(AudioFavoriteItem clickedFavorite) {
        getView().showFavoriteDetails(clickedFavorite);
    }

    @Override
    public void onFavoriteOptionsDialogResult(SourceDetailsDialogOutcomeEnum outcome, AudioFavoriteItem clickedFavorite) {
        // CANCEL does nothing; PLAY plays the favourite just as if it had been picked from the
        // list.
        if (outcome == SourceDetailsDialogOutcomeEnum.PLAY) {
            onFavoriteItemSelected(clickedFavorite);
        }
    }

    @Override
    public void onSourceOptionsButtonClicked() {
        // With no selected zone, or no source for it, the button does nothing.
        AudioSourceItem source = getSelectedSource();
        if (source != null) {
            onSourceOptionsButtonClicked(source);
        }
    }

    @Override
    public void onSourceOptionsButtonClicked(AudioSourceItem clickedSource) {
        getView().showSourceDetails(clickedSource);
    }

    @Override
    public void onSourceOptionsDialogResult(SourceDetailsDialogOutcomeEnum outcome, AudioSourceItem clickedSource) {
        if (outcome == SourceDetailsDialogOutcomeEnum.PLAY) {
            onSourceItemSelected(clickedSource);
        }
    }

    @Override
    public void onChangeSourceButtonClicked() {
        AudioZoneItem zone = getSelectedZone();
        if (zone == null) {
            return;
        }
        // a zone can only play its own controller's sources and favourites
        List<AudioSourceItem> sources = new ArrayList<>();
        for (AudioSourceItem source : mSources) {
            if (source.getControllerDeviceId() == zone.getControllerDeviceId()) {
                sources.add(source);
            }
        }
        List<AudioFavoriteItem> favorites = new ArrayList<>();
        // Favourites come from the controller whose device id matches the zone's controller.
        for (AudioControllerItem controller : mControllers) {
            if (controller.getDeviceId() == zone.getControllerDeviceId()) {
                favorites.addAll(controller.getFavorites());
            }
        }
        getView().showSourcePicker(sources, favorites);
    }

    @Override
    public void onPlayPauseButtonClicked() {
        AudioSourceItem source = getSelectedSource();
        if (source == null) {
            return;
        }
        // A playing source gets PAUSE when it can pause, otherwise STOP, and a source in any other
        // state gets PLAY. A skip of 0 asks for no track change.
        SourcePlayStateEnum newState = source.isPlaying()
                ? (source.canPause() ? SourcePlayStateEnum.PAUSE : SourcePlayStateEnum.STOP)
                : SourcePlayStateEnum.PLAY;
        getClient().setSourcePlayState(mAlarmApplication.getSelectedCustomerId(), source, newState, 0);
    }

    @Override
    public void onPrevButtonClicked() {
        skip(-1);
    }

    @Override
    public void onNextButtonClicked() {
        skip(1);
    }

    private void skip(int direction) {
        AudioSourceItem source = getSelectedSource();
        // Sources without back and next controls ignore the buttons; otherwise PLAY is sent with a
        // skip of -1 or 1.
        if (source != null && source.supportsBackNextControls()) {
            getClient().setSourcePlayState(mAlarmApplication.getSelectedCustomerId(), source, SourcePlayStateEnum.PLAY, direction);
        }
    }

    @Override
    public void onFavoriteItemSelected(AudioFavoriteItem selectedFavorite) {
        getView().showProgressBar(true);
        // The favourite goes to the selected zone and to every zone grouped with it; with no zones
        // the id list is empty.
        getClient().playFavorite(mAlarmApplication.getSelectedCustomerId(), zoneIdsPlayingWithSelected(), selectedFavorite);
    }

    @Override
    public void onSourceItemSelected(AudioSourceItem selectedSource) {
        AudioZoneItem zone = getSelectedZone();
        if (zone == null) {
            return;
        }
        // The progress bar is hidden again by onUpdate when the next controller list arrives.
        getView().showProgressBar(true);
        // only the selected zone changes source; the zones that played with it keep the old one
        getClient().setZonesSource(mAlarmApplication.getSelectedCustomerId(),
                Collections.singletonList(zone.getDeviceId()), selectedSource);
    }

    private List<Integer> zoneIdsPlayingWithSelected() {
        List<Integer> ids = new ArrayList<>();
        for (AudioZoneItem zone : getZonesPlayingWithSelected()) {
            ids.add(zone.getDeviceId());
        }
        return ids;
    }

    @Override
    public void onStartTrackingVolumeCalled() {
        // The hold is cleared only when a volume is sent at once, by a forced slider change or by
        // the volume view timing out.
        mIsTrackingVolume = true;
    }
}
