/*
 * The view reads everything it shows from the adapter in update(), so setAdapter has to be called
 * before update() or before any tap, and both paths use mAdapter without a null check. Arrow taps
 * change the set point inside the adapter. onSetpointChanged then marks a command as pending and
 * restarts one delayed task on a main-thread Handler. When that task runs, sendTempCommand clears
 * the pending flag and asks the adapter for the command to hand to the listener. If the view is
 * detached while a command is pending, the task is cancelled and the command is sent at once. Mode
 * and fan picks skip the delay and hand their command to the listener straight from the dialog.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.thermostat.adapter.ThermostatStateAdapter;
import com.lorvirio.alarmmobile.android.util.BrandingManager;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.view.AdapterView;
import com.lorvirio.alarmmobile.android.view.PollingView;
import com.lorvirio.alarmmobile.android.view.wrapper.ProgressPulseAnimationWrapper;
import com.lorvirio.alarmmobile.android.webservice.response.FanMode;

import java.util.ArrayList;

/**
 * Shows one thermostat from a {@link ThermostatStateAdapter}: its mode, its set points with up and
 * down arrows, its fan mode and its remote temperature sensors. Arrow presses change the set
 * points locally; the command goes out once the user has stopped pressing for a moment, so a run
 * of presses sends one command. Tapping the mode or the fan offers the thermostat's modes or fan
 * modes, and the one picked goes out at once (not while the thermostat waits for setup).
 */
public class ThermostatDeviceView extends LinearLayout implements AdapterView<ThermostatStateAdapter>, PollingView {

    /**
     * The delay restarts on every arrow tap. For example, taps at 0, 800 and 1500 ms cancel the
     * first two sends, and one command goes out at 3500 ms.
     */
    private static final long SEND_COMMAND_DELAY_MS = 2000;

    /**
     * This adapter holds the shown state and the edited set points, and it builds the commands. It
     * is null until setAdapter is called.
     */
    private ThermostatStateAdapter mAdapter;
    /**
     * Gets user actions and the built commands. It is fixed in the constructor and not checked for
     * null.
     */
    private ThermostatStateAdapter.ThermostatStateChangeListener mListener;
    private BrandingManager mBrandingManager;

    /**
     * The Handler is bound to the main looper, so the delayed send runs on the UI thread, the same
     * thread that touches the views and the adapter.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so that removeCallbacks can find and cancel the send already
     * waiting before a new one is posted.
     */
    private final Runnable mSendCommandRunnable = new Runnable() {
        @Override
        public void run() {
            sendTempCommand();
        }
    };

    private ImageView mModeGlyph;
    private TextView mName;
    private TextView mCurrentTemperature;
    private TextView mMode;
    private View mControlsLayout;
    private View mLowerBoundLayout;
    private ImageView mLowerBoundDown;
    private TextView mLowerBoundValue;
    private ImageView mLowerBoundUp;
    private View mUpperBoundLayout;
    private ImageView mUpperBoundDown;
    private TextView mUpperBoundValue;
    private ImageView mUpperBoundUp;
    private ImageView mFanModeGlyph;
    private TextView mRtsDescription;
    private TextView mExtraSensors;
    private View mSetupButton;

    /**
     * Pulses the mode glyph and the mode label between startPolling and clearPolling.
     */
    private ProgressPulseAnimationWrapper mProgressPulseAnimationWrapper;

    public ThermostatDeviceView(Context context, BrandingManager brandingManager,
                                ThermostatStateAdapter.ThermostatStateChangeListener listener) {
        super(context);
        mBrandingManager = brandingManager;
        mListener = listener;
        // With a root given, inflate attaches the layout to this view and returns it, so init
        // looks up the children inside this view.
        init(inflate(context, R.layout.thermostat_device_view, this));
    }

    private void init(View view) {
        mModeGlyph = (ImageView) view.findViewById(R.id.thermostat_mode_glyph);
        mName = (TextView) view.findViewById(R.id.thermostat_name);
        mCurrentTemperature = (TextView) view.findViewById(R.id.thermostat_current_temperature);
        mMode = (TextView) view.findViewById(R.id.thermostat_mode);
        mControlsLayout = view.findViewById(R.id.thermostat_controls_layout);
        mLowerBoundLayout = view.findViewById(R.id.thermostat_lower_bound_layout);
        mLowerBoundDown = (ImageView) view.findViewById(R.id.thermostat_lower_bound_down);
        mLowerBoundValue = (TextView) view.findViewById(R.id.thermostat_lower_bound_value);
        mLowerBoundUp = (ImageView) view.findViewById(R.id.thermostat_lower_bound_up);
        mUpperBoundLayout = view.findViewById(R.id.thermostat_upper_bound_layout);
        mUpperBoundDown = (ImageView) view.findViewById(R.id.thermostat_upper_bound_down);
        mUpperBoundValue = (TextView) view.findViewById(R.id.thermostat_upper_bound_value);
        mUpperBoundUp = (ImageView) view.findViewById(R.id.thermostat_upper_bound_up);
        mFanModeGlyph = (ImageView) view.findViewById(R.id.thermostat_fan_mode_glyph);
        mRtsDescription = (TextView) view.findViewById(R.id.thermostat_rts_description);
        mExtraSensors = (TextView) view.findViewById(R.id.thermostat_extra_sensors);
        mSetupButton = view.findViewById(R.id.thermostat_setup_button);

        mProgressPulseAnimationWrapper = new ProgressPulseAnimationWrapper();

        mModeGlyph.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The glyph tap goes straight to the listener, with no control or setup check.
                mListener.glyphIconPressed();
            }
        });

        mMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode list opens only for users who can control the thermostat and only once
                // setup is done; otherwise the tap is ignored.
                if (mAdapter.canControlThermostat() && !mAdapter.needsSetup()) {
                    showModeChoices();
                }
            }
        });

        mFanModeGlyph.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.canControlThermostat() && !mAdapter.needsSetup()) {
                    showFanModeChoices();
                }
            }
        });

        mSetupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is visible only when update() finds setup is needed and the user may
                // run the wizard.
                mListener.setupButtonPressed();
            }
        });

        mLowerBoundDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter decides whether this step is allowed. A refused tap changes nothing
                // and leaves any pending send as it was.
                if (mAdapter.canUpdateLowerBoundDownButton()) {
                    mAdapter.updateLowerBoundDownButton();
                    // The value passed here is only formatted for the listener's text; the command
                    // sent later is read back from the adapter.
                    onSetpointChanged(mAdapter.getLowerBound());
                }
            }
        });

        mLowerBoundUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.canUpdateLowerBoundUpButton()) {
                    mAdapter.updateLowerBoundUpButton();
                    onSetpointChanged(mAdapter.getLowerBound());
                }
            }
        });

        mUpperBoundDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the lower bound arrows, applied to the upper bound.
                if (mAdapter.canUpdateUpperBoundDownButton()) {
                    mAdapter.updateUpperBoundDownButton();
                    onSetpointChanged(mAdapter.getUpperBound());
                }
            }
        });

        mUpperBoundUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.canUpdateUpperBoundUpButton()) {
                    mAdapter.updateUpperBoundUpButton();
                    onSetpointChanged(mAdapter.getUpperBound());
                }
            }
        });
    }

    @Override
    public void setAdapter(ThermostatStateAdapter adapter) {
        // The adapter is only stored here; nothing is redrawn until update() is called.
        mAdapter = adapter;
    }

    @Override
    public void update() {
        // Mode 0 hides the controls and mode 3 shows both set points. The label, glyph and tint
        // for every mode come from ThermostatUtils.
        int mode = mAdapter.getTemperatureMode();

        mName.setText(mAdapter.getName());
        mCurrentTemperature.setText(getResources().getString(R.string.thermostat_current_temperature,
                ThermostatUtils.formatTemperature(mAdapter.getCurrentTemperature(), true, getResources())));
        mMode.setText(ThermostatUtils.getStringResourceForMode(mode));
        mModeGlyph.setImageResource(ThermostatUtils.getGlyphResourceForMode(mode));
        BrandingUtils.setImageViewTint(mModeGlyph, getResources().getColor(ThermostatUtils.getGlyphColorForMode(mode)));

        // A thermostat waiting for setup only offers the wizard, and only to users allowed to run
        // it.
        boolean showSetup = mAdapter.needsSetup() && mAdapter.hasSetupWizardPermission();
        // Both checks have to pass. A thermostat that needs setup, seen by a user without wizard
        // permission, shows neither the button nor the controls.
        mSetupButton.setVisibility(showSetup ? View.VISIBLE : View.GONE);
        // The controls stay hidden while setup is pending or the mode is 0, whatever the user's
        // permissions.
        mControlsLayout.setVisibility(mAdapter.needsSetup() || mode == 0 ? View.GONE : View.VISIBLE);

        // Auto mode (3) shows the heat set point as the lower bound next to the cool set point; the
        // other modes show their single set point as the upper bound.
        mLowerBoundLayout.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
        // The set point text and arrows are refreshed on every update, including the lower bound
        // while it is hidden.
        updateSetpoints();

        if (mAdapter.showFanMode()) {
            mFanModeGlyph.setVisibility(View.VISIBLE);
            mFanModeGlyph.setImageResource(mAdapter.getCurrentFanModeGlyph());
            // The content description names the current fan mode, so screen readers announce it.
            mFanModeGlyph.setContentDescription(getResources().getString(R.string.thermostat_fan_mode,
                    getResources().getString(ThermostatUtils.getFanModeBasicStringResource(mAdapter.getCurrentFanMode()))));
        } else {
            mFanModeGlyph.setVisibility(View.GONE);
        }

        // The sensor line needs all three checks: permission to see sensors, thermostat support,
        // and sensors present. Failing any one hides both sensor views.
        if (mAdapter.canSeeRemoteTemperatureSensors() && mAdapter.supportsRts() && mAdapter.hasRemoteTemperatureSensors()) {
            mRtsDescription.setVisibility(View.VISIBLE);
            mRtsDescription.setText(mAdapter.getRtsDescriptionText());
            if (mAdapter.shouldShowExtraSensors()) {
                mExtraSensors.setVisibility(View.VISIBLE);
                // The extra sensor count is shown with a leading plus sign; a count of 2 reads
                // "+2".
                mExtraSensors.setText("+" + mAdapter.getNumberOfExtraSensors());
            } else {
                mExtraSensors.setVisibility(View.GONE);
            }
        } else {
            mRtsDescription.setVisibility(View.GONE);
            mExtraSensors.setVisibility(View.GONE);
        }
    }

    private void updateSetpoints() {
        // The same step value formats both bounds, here and in the text given to the listener.
        double step = mAdapter.getSetpointStepValue();
        mLowerBoundValue.setText(ThermostatUtils.formatSetpointWithStepValue(mAdapter.getLowerBound(), step, true, getResources()));
        mUpperBoundValue.setText(ThermostatUtils.formatSetpointWithStepValue(mAdapter.getUpperBound(), step, true, getResources()));

        boolean canControl = mAdapter.canControlThermostat();
        // INVISIBLE keeps each arrow's space when the user cannot control the thermostat, so the
        // values do not shift in the layout.
        int arrowVisibility = canControl ? View.VISIBLE : View.INVISIBLE;
        // Visibility follows control permission, while the enabled state comes from a separate
        // adapter check for each arrow.
        setArrowState(mLowerBoundDown, arrowVisibility, mAdapter.canEnableLowerBoundDownButton());
        setArrowState(mLowerBoundUp, arrowVisibility, mAdapter.canEnableLowerBoundUpButton());
        setArrowState(mUpperBoundDown, arrowVisibility, mAdapter.canEnableUpperBoundDownButton());
        setArrowState(mUpperBoundUp, arrowVisibility, mAdapter.canEnableUpperBoundUpButton());
    }

    private void setArrowState(ImageView arrow, int visibility, boolean enabled) {
        arrow.setVisibility(visibility);
        arrow.setEnabled(enabled);
        // Disabled arrows are dimmed to half opacity.
        arrow.setAlpha(enabled ? 1f : 0.5f);
        // The accent tint is reapplied on every refresh, whether the arrow is enabled or not.
        BrandingUtils.setImageViewTint(arrow, mBrandingManager.getAccentColor());
    }

    /**
     * Keeps the new set point on screen and restarts the wait before the command is sent.
     */
    private void onSetpointChanged(double newSetpoint) {
        // This flag marks a command as pending. onDetachedFromWindow reads it to decide whether to
        // send straight away.
        mAdapter.setIsSendingTempCommand(true);
        // The new values and arrow states are shown right after each tap, well before the command
        // goes out.
        updateSetpoints();
        mListener.onTargetTempButtonClicked(ThermostatUtils.formatSetpointWithStepValue(newSetpoint,
                mAdapter.getSetpointStepValue(), true, getResources()));

        // Cancelling first keeps at most one send pending, and each tap moves it to 2000 ms after
        // that tap.
        mHandler.removeCallbacks(mSendCommandRunnable);
        mHandler.postDelayed(mSendCommandRunnable, SEND_COMMAND_DELAY_MS);
    }

    private void showModeChoices() {
        // The position picked in the dialog is an index into this list, so the display list has to
        // be built in the same order.
        final ArrayList<Integer> modes = ThermostatUtils.getModeList(mAdapter.getThermostatItem());
        new MaterialDialog.Builder(getContext())
                .title(R.string.thermostat_mode_title)
                .items(ThermostatUtils.getModeDisplayList(mAdapter.getThermostatItem(), getResources()))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The picked mode goes out at once with a null fan mode, without the delay
                        // used for set points.
                        mListener.onTempCommandFired(mAdapter.getModeCommandRequestAndState(modes.get(position), null));
                    }
                })
                .show();
    }

    private void showFanModeChoices() {
        final ArrayList<FanMode> fanModes = mAdapter.getThermostatItem().getSupportedFanModesList();
        new MaterialDialog.Builder(getContext())
                .title(R.string.thermostat_fan_mode_title)
                .items(ThermostatUtils.getFanModeAsDisplayString(fanModes, getResources()))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The current temperature mode is kept and only the picked fan mode
                        // changes.
                        mListener.onTempCommandFired(mAdapter.getModeCommandRequestAndState(mAdapter.getTemperatureMode(),
                                fanModes.get(position)));
                    }
                })
                .show();
    }

    private void sendTempCommand() {
        // The flag is cleared before the command is built, so a detach that comes after the task
        // has run does not send a second time.
        mAdapter.setIsSendingTempCommand(false);
        // Both parts are null when the set points ended where they started; nothing is sent then.
        mListener.onTempCommandFired(mAdapter.getTempCommandRequestAndState());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pending command is sent at once rather than lost with the view.
        if (mAdapter != null && mAdapter.isSendingTempCommand()) {
            // Cancelling first keeps the handler from sending the same command again after the
            // view is gone.
            mHandler.removeCallbacks(mSendCommandRunnable);
            sendTempCommand();
        }
    }

    @Override
    public void startPolling() {
        // Only the mode glyph and the mode label pulse while the new state is polled.
        mProgressPulseAnimationWrapper.startPolling(mModeGlyph, mMode);
    }

    @Override
    public void clearPolling() {
        mProgressPulseAnimationWrapper.clearPolling(true);
    }
}
