/*
 * Extends the simple device row with a seek bar, its label and optional tinting. The base
 * constructor calls the overridden getView and init, so this class inflates its own layout and
 * caches the seek bar views there. update reads its values from the adapter, which must be a
 * SeekBarDeviceStateAdapter. setSeekBarChangeListener forwards the bar's events to a
 * SeekBarChangeListener.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.LightsUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;

public class SeekBarDeviceView extends SimpleDeviceView {
    /**
     * These fields are set in init, which runs from the base constructor. Because the declarations
     * have no initializers, the values are not overwritten afterwards.
     */
    private LinearLayout mSeekBarLayout;
    private BrandedSeekBar mSeekBar;
    private TextView mSeekBarLabel;

    public SeekBarDeviceView(Context context) {
        super(context);
    }

    protected void init(View view) {
        super.init(view);
        mSeekBarLayout = (LinearLayout) view.findViewById(R.id.seek_bar_layout);
        mSeekBar = (BrandedSeekBar) mSeekBarLayout.findViewById(R.id.seek_bar);
        mSeekBarLabel = (TextView) mSeekBarLayout.findViewById(R.id.seek_bar_label);
    }

    protected View getView(Context context) {
        return inflate(context, R.layout.seekbar_device_view, this);
    }

    public void update() {
        super.update();

        // Throws ClassCastException if the adapter set on this view is not a
        // SeekBarDeviceStateAdapter.
        SeekBarDeviceStateAdapter seekBarAdapter = (SeekBarDeviceStateAdapter) mDeviceAdapter;

        mSeekBarLayout.setVisibility(seekBarAdapter.deviceHasSeekBar() ? View.VISIBLE : View.GONE);
        // Progress is set even when the layout is hidden. A default of -1 is clamped to the bar's
        // minimum.
        mSeekBar.setProgress(seekBarAdapter.getSeekBarValue());

        // The label shows the bar's clamped progress rather than the adapter's raw value. For
        // example, an adapter value of -1 is shown as 0.
        mSeekBarLabel.setText(String.format(getResources().getString(R.string.seekbar_label), mSeekBar.getProgress()));

        if(seekBarAdapter.hasColoredSeekbar()) {
            // On the newer branch the colour is applied directly. The older branch goes through
            // LightsUtils and passes both the drawable and the colour.
            if(VersionUtils.isVersionGreaterThanLollipop()) {
                mSeekBar.setColor(seekBarAdapter.getSeekBarColor());
            }
            else {
                LightsUtils.setSeekBarColorOnOff(getContext(), mSeekBar, seekBarAdapter.getSeekBarDrawable(), seekBarAdapter.getSeekBarColor());
            }
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSeekBar.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public void setSeekBarChangeListener(final SeekBarDeviceStateAdapter.SeekBarChangeListener listener) {
        getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires whenever the value changes, so the setProgress call in update also reaches
                // the listener.
                listener.seekBarChanged(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar.getProgress());
            }
        });
    }

}
