/*
 * Builds the volume panel's rows from the zone items and forwards slider and mute events to the
 * presenter, while holding some of them back in batches. Slider drags and mute clicks restart one
 * three-second timer on the main thread. A per-zone slider value waits in a pending map until that
 * slider is let go, and per-zone mute toggles wait in a mute list and an unmute list. When the
 * timer fires, whatever is still pending goes to the presenter in one call and the batches are
 * emptied. The all-zones row sends its changes directly and never joins the batches.
 */
package com.lorvirio.alarmmobile.android.feature.audio.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.audio.presenter.AudioPlaybackPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The volume panel: a row per zone (name, volume slider, mute) and, with more than one zone, a
 * row that moves them all. A slider let go sends its volume at once; mute changes wait until the
 * panel has been left alone for a while and then go out together.
 */
public class AudioVolumeView extends LinearLayout {
    /**
     * Quiet period after the last drag or mute click before pending changes are flushed.
     */
    private static final long TIMEOUT_MS = 3000;

    /** What a row shows. */
    public interface VolumeItem {
        int getVolume();

        boolean isMuted();

        boolean isVolumeFixed();
    }

    /**
     * Bound to the main looper, so the timeout runs on the UI thread alongside the listeners and
     * the batches need no locking.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Zone ids with a pending toggle. A zone is never in both lists and appears at most once,
     * because a second click removes it instead of adding it.
     */
    private final ArrayList<Integer> mMuteChanges = new ArrayList<>();
    private final ArrayList<Integer> mUnmuteChanges = new ArrayList<>();
    /**
     * Pending volume per zone id; a later drag overwrites the earlier value.
     */
    private final SparseIntArray mVolumeChanges = new SparseIntArray();
    /**
     * Set by setItems; the slider listeners and the timeout call through it.
     */
    private AudioPlaybackPresenter mPresenter;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            // With nothing pending, the presenter is not called, but the clears still run.
            if (mVolumeChanges.size() > 0 || !mMuteChanges.isEmpty() || !mUnmuteChanges.isEmpty()) {
                // Copies are passed, so clearing the batches right after does not empty what the
                // presenter received.
                mPresenter.onVolumeViewTimeout(mVolumeChanges.clone(), new ArrayList<>(mMuteChanges), new ArrayList<>(mUnmuteChanges));
            }
            mVolumeChanges.clear();
            mMuteChanges.clear();
            mUnmuteChanges.clear();
        }
    };

    public AudioVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces all rows each time. Pending batches and a scheduled timeout carry over.
     */
    public void setItems(final AudioPlaybackPresenter presenter, final List<AudioZoneVolumeAdapterItem> items) {
        mPresenter = presenter;
        removeAllViews();
        // The all-zones row appears only with two or more zones. For example, volumes 20, 50 and
        // 35 with one zone muted give a slider at 50 and a checked box.
        if (items.size() > 1) {
            final ArrayList<Integer> zoneIds = new ArrayList<>();
            boolean anyMuted = false;
            int maxVolume = 0;
            for (AudioZoneVolumeAdapterItem item : items) {
                zoneIds.add(item.getZoneId());
                anyMuted |= item.isMuted();
                maxVolume = Math.max(maxVolume, item.getVolume());
            }
            // Captured once, so the click sends the muted state as it was when the rows were
            // built, until setItems runs again.
            final boolean anyVisibleZoneMuted = anyMuted;
            // The all-zones slider is never disabled, even when every zone is fixed.
            View all = addRow(getContext().getString(R.string.audio_all_zones), maxVolume, anyMuted, false);
            ((SeekBar) all.findViewById(R.id.audio_volume_seek_bar)).setOnSeekBarChangeListener(new SliderListener() {
                @Override
                void onVolume(int volume, boolean letGo) {
                    SparseIntArray changes = new SparseIntArray();
                    for (AudioZoneVolumeAdapterItem item : items) {
                        // Fixed-volume zones are left out; with two of three zones fixed, the map
                        // holds one entry.
                        if (!item.isVolumeFixed()) {
                            changes.put(item.getZoneId(), volume);
                        }
                    }
                    presenter.onAllZonesVolumeChanged(changes, letGo);
                }
            });
            all.findViewById(R.id.audio_mute_check_box).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onAllZonesMuteClicked(zoneIds, anyVisibleZoneMuted, true);
                }
            });
        }
        for (final AudioZoneVolumeAdapterItem item : items) {
            View row = addRow(item.getName(), item.getVolume(), item.isMuted(), item.isVolumeFixed());
            ((SeekBar) row.findViewById(R.id.audio_volume_seek_bar)).setOnSeekBarChangeListener(new SliderListener() {
                @Override
                void onVolume(int volume, boolean letGo) {
                    // A let-go value goes to the presenter at once with letGo true, so it is
                    // dropped from the batch rather than sent again on timeout.
                    if (letGo) {
                        mVolumeChanges.delete(item.getZoneId());
                    } else {
                        mVolumeChanges.put(item.getZoneId(), volume);
                    }
                    presenter.onSingleZoneVolumeChanged(item, volume, letGo);
                }
            });
            final CheckBox mute = (CheckBox) row.findViewById(R.id.audio_mute_check_box);
            mute.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Boxed as an Integer so that the remove calls below match by value, not by
                    // list index.
                    Integer zoneId = item.getZoneId();
                    // a second click before the timeout undoes the first
                    if (!mMuteChanges.remove(zoneId) && !mUnmuteChanges.remove(zoneId)) {
                        (mute.isChecked() ? mMuteChanges : mUnmuteChanges).add(zoneId);
                    }
                    // The presenter hears every click at once with the box's new state, even when
                    // the click undid a pending one.
                    presenter.onSingleZoneMuteClicked(item, mute.isChecked());
                    restartTimeout();
                }
            });
        }
    }

    private View addRow(String name, int volume, boolean muted, boolean fixed) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.audio_volume_row, this, false);
        ((TextView) row.findViewById(R.id.audio_volume_zone_name)).setText(name);
        SeekBar seekBar = (SeekBar) row.findViewById(R.id.audio_volume_seek_bar);
        // Slider range is 0 to 100; volumes are shown on that scale.
        seekBar.setMax(100);
        seekBar.setProgress(volume);
        // A fixed zone's slider is disabled, but its mute box still works.
        seekBar.setEnabled(!fixed);
        ((CheckBox) row.findViewById(R.id.audio_mute_check_box)).setChecked(muted);
        addView(row);
        return row;
    }

    private void restartTimeout() {
        // Removing first keeps only one pending timeout, so each event pushes the flush three
        // seconds past itself.
        mHandler.removeCallbacks(mTimeout);
        mHandler.postDelayed(mTimeout, TIMEOUT_MS);
    }

    private abstract class SliderListener implements SeekBar.OnSeekBarChangeListener {
        abstract void onVolume(int volume, boolean letGo);

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags count; the setProgress in addRow does not send anything.
            if (fromUser) {
                onVolume(progress, false);
                restartTimeout();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mPresenter.onStartTrackingVolumeCalled();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sends the final position with letGo true; unlike a drag, it does not restart the
            // timer.
            onVolume(seekBar.getProgress(), true);
        }
    }
}
