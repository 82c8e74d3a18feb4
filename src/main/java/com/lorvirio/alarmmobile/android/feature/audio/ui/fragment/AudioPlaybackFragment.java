/*
 * Shows one zone's playback screen and forwards every tap to the presenter, which answers by
 * calling the show methods here. onCreateView binds the views and click handlers, onStart asks the
 * presenter to load, and pull-to-refresh goes to doRefreshCalled. The volume panel and a list of
 * picker rows share the lower part of the screen. Each show method clears the panels it does not
 * fill, so at most one panel is open at a time. Detail dialogs send the user's choice back to the
 * presenter as a PLAY or CANCEL outcome together with the item.
 */
package com.lorvirio.alarmmobile.android.feature.audio.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioFavoriteItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioSourceItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioZoneItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.SourceDetailsDialogOutcomeEnum;
import com.lorvirio.alarmmobile.android.feature.audio.client.AudioClient;
import com.lorvirio.alarmmobile.android.feature.audio.presenter.AudioPlaybackPresenter;
import com.lorvirio.alarmmobile.android.feature.audio.presenter.AudioPlaybackPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.audio.ui.view.AudioVolumeView;
import com.lorvirio.alarmmobile.android.feature.audio.ui.view.AudioZoneVolumeAdapterItem;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;
import com.lorvirio.alarmmobile.android.permission.AudioPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

import java.util.List;

/**
 * Plays audio in one zone: what plays, play/pause and skip, and panels below for the volume, the
 * zone and the source.
 */
public class AudioPlaybackFragment extends AlarmMvpFragment<AudioClient, AudioPlaybackView, AudioPlaybackPresenter>
        implements AudioPlaybackView {
    /**
     * Spinner that only showProgressBar toggles; the player and message stay as they are
     * underneath it.
     */
    private View mProgressBar;
    /**
     * The player and the no-zones message take turns: showNowPlaying shows the player and hides
     * the message, and showNoAudioZonesView does the reverse.
     */
    private View mPlayer;
    private TextView mNoZones;
    private Button mZoneButton;
    private TextView mSourceName;
    private TextView mLine1;
    private TextView mLine2;
    private Button mPlayPause;
    private View mPrev;
    private View mNext;
    /**
     * Volume panel, filled by showVolumeView and emptied whenever a picker or a new now-playing
     * state is shown.
     */
    private AudioVolumeView mVolumeView;
    /**
     * Holds the rows of either the zone picker or the source picker, rebuilt from scratch on each
     * show.
     */
    private LinearLayout mPickerList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, because the fragment attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.audio_playback_fragment, container, false);
        mProgressBar = view.findViewById(R.id.audio_playback_progress);
        mPlayer = view.findViewById(R.id.audio_player);
        mNoZones = (TextView) view.findViewById(R.id.audio_no_zones);
        mZoneButton = (Button) view.findViewById(R.id.audio_zone_button);
        mSourceName = (TextView) view.findViewById(R.id.audio_source_name);
        mLine1 = (TextView) view.findViewById(R.id.audio_track_line1);
        mLine2 = (TextView) view.findViewById(R.id.audio_track_line2);
        mPlayPause = (Button) view.findViewById(R.id.audio_play_pause);
        mPrev = view.findViewById(R.id.audio_prev);
        mNext = view.findViewById(R.id.audio_next);
        mVolumeView = (AudioVolumeView) view.findViewById(R.id.audio_volume_view);
        mPickerList = (LinearLayout) view.findViewById(R.id.audio_picker_list);

        // The handlers only report to the presenter; nothing on screen changes until the presenter
        // calls a show method back.
        mZoneButton.setOnClickListener(v -> getPresenter().onZoneClicked());
        mPlayPause.setOnClickListener(v -> getPresenter().onPlayPauseButtonClicked());
        mPrev.setOnClickListener(v -> getPresenter().onPrevButtonClicked());
        mNext.setOnClickListener(v -> getPresenter().onNextButtonClicked());
        view.findViewById(R.id.audio_speaker_button).setOnClickListener(v -> getPresenter().onSpeakerButtonClicked());
        view.findViewById(R.id.audio_change_source_button).setOnClickListener(v -> getPresenter().onChangeSourceButtonClicked());
        view.findViewById(R.id.audio_source_options).setOnClickListener(v -> getPresenter().onSourceOptionsButtonClicked());
        view.findViewById(R.id.audio_settings_button).setOnClickListener(v -> getPresenter().onSettingsMenuItemClicked());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart on every start, including a return from the settings screen, so
        // the presenter reloads each time the screen comes back.
        getPresenter().onStartCalled();
    }

    @Override
    public void doRefresh() {
        getPresenter().doRefreshCalled();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public AudioPlaybackPresenter createPresenter() {
        // Each call builds a new presenter bound to the application object.
        return new AudioPlaybackPresenterImpl(getAlarmApplication());
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new AudioPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_audio;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public void showProgressBar(boolean show) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no space.
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoAudioZonesView() {
        mPlayer.setVisibility(View.GONE);
        mNoZones.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNowPlaying(AudioZoneItem zone, AudioSourceItem source) {
        mNoZones.setVisibility(View.GONE);
        mPlayer.setVisibility(View.VISIBLE);
        mZoneButton.setText(zone.getName());
        // With a null source, the label reads "no source", both track lines are blank, the button
        // shows play and is disabled, and prev and next are disabled.
        boolean hasSource = source != null;
        mSourceName.setText(hasSource ? source.getName() : getString(R.string.audio_no_source));
        mLine1.setText(hasSource ? source.getDisplayTextLine1() : "");
        mLine2.setText(hasSource ? source.getDisplayTextLine2() : "");
        // The pause label appears only while a source is playing; otherwise, including with no
        // source, the button shows play.
        mPlayPause.setText(hasSource && source.isPlaying() ? R.string.audio_pause : R.string.audio_play);
        mPlayPause.setEnabled(hasSource);
        // Prev and next need both a source and that source's support for back and next controls.
        mPrev.setEnabled(hasSource && source.supportsBackNextControls());
        mNext.setEnabled(hasSource && source.supportsBackNextControls());
        // an open panel would show the old state
        mVolumeView.removeAllViews();
        mPickerList.removeAllViews();
    }

    /**
     * The parent is passed only for layout params; addView attaches the row once. Zone rows pass a
     * null onHold, so holding them does nothing.
     */
    private void addPickerRow(String name, View.OnClickListener onClick, View.OnLongClickListener onHold) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.audio_picker_row, mPickerList, false);
        TextView text = (TextView) row.findViewById(R.id.audio_picker_name);
        text.setText(name);
        row.setOnClickListener(onClick);
        row.setOnLongClickListener(onHold);
        mPickerList.addView(row);
    }

    @Override
    public void showZonePicker(List<AudioZoneItem> zones) {
        // Both panels are cleared so the zone list replaces whatever was open.
        mVolumeView.removeAllViews();
        mPickerList.removeAllViews();
        for (final AudioZoneItem zone : zones) {
            addPickerRow(zone.getName(), v -> ((AudioPlaybackPresenterImpl) getPresenter()).onZoneSelected(zone), null);
        }
    }

    @Override
    public void showVolumeView(List<AudioZoneVolumeAdapterItem> zones) {
        // setItems empties the volume panel itself, so only the picker list needs clearing here.
        mPickerList.removeAllViews();
        mVolumeView.setItems(getPresenter(), zones);
    }

    @Override
    public void showSourcePicker(List<AudioSourceItem> sources, List<AudioFavoriteItem> favorites) {
        mVolumeView.removeAllViews();
        mPickerList.removeAllViews();
        // Sources come first and favorites follow, each in list order. A tap selects the item, and
        // a hold opens its options and returns true so that the hold is consumed.
        for (final AudioSourceItem source : sources) {
            addPickerRow(source.getName(), v -> getPresenter().onSourceItemSelected(source), v -> {
                getPresenter().onSourceOptionsButtonClicked(source);
                return true;
            });
        }
        for (final AudioFavoriteItem favorite : favorites) {
            // The favorite's label is formatted through a string resource around its display name.
            addPickerRow(getString(R.string.audio_favorite, favorite.getDisplayName()), v -> getPresenter().onFavoriteItemSelected(favorite), v -> {
                getPresenter().onFavoriteOptionsButtonClicked(favorite);
                return true;
            });
        }
    }

    @Override
    public void showSourceDetails(final AudioSourceItem source) {
        // A null or empty display name falls back to the source's first display line.
        String details = source.getDisplayName() == null || source.getDisplayName().isEmpty()
                ? source.getDisplayTextLine1() : source.getDisplayName();
        showDetails(source.getName(), details, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button means PLAY; the negative button gives CANCEL.
                getPresenter().onSourceOptionsDialogResult(which == DialogInterface.BUTTON_POSITIVE
                        ? SourceDetailsDialogOutcomeEnum.PLAY : SourceDetailsDialogOutcomeEnum.CANCEL, source);
            }
        });
    }

    @Override
    public void showFavoriteDetails(final AudioFavoriteItem favorite) {
        showDetails(favorite.getDisplayName(), getString(R.string.audio_favorite_details), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPresenter().onFavoriteOptionsDialogResult(which == DialogInterface.BUTTON_POSITIVE
                        ? SourceDetailsDialogOutcomeEnum.PLAY : SourceDetailsDialogOutcomeEnum.CANCEL, favorite);
            }
        });
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showDetails(String title, String message, DialogInterface.OnClickListener onResult) {
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.audio_play_here, onResult)
                .setNegativeButton(R.string.cancel, onResult)
                .show();
    }

    @Override
    public void launchAudioSettings() {
        // Opens the provisioning screen in settings mode, the only place this flag is true.
        startNewFragment(AudioProvisioningFragment.newInstance(true), true);
    }
}
