/*
 * Lets the user pick a white preset, a colour preset or a dim level for the light returned by
 * LightManager. Each choice changes that LightItem and queues a TurnLightsOnOffWithDimmingRequest.
 * onCreate reads the arguments and the light. onCreateView builds one view for each white and
 * colour preset, wires the dimmer and marks the preset that matches the light's current state.
 * Every selection records an analytics event before sending, and colour choices also switch the
 * light on; when the response arrives, doHandleUpdate shows a toast saying the command was sent.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.lights.permission.LightsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.request.LightGroupCommand;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.manager.LightManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.LightsUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.SingleLightCommandWithDimming;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.TurnLightsOnOffWithDimmingResponse;

import java.util.ArrayList;

/**
 * Color screen for the light loaded in LightManager: white presets, color presets and a dimmer.
 * Each choice is sent at once. Arguments: "EXTRA_CAN_SEND_COMMAND" (false shows the controls
 * disabled) and "EXTRA_LOCATION" (the screen it was opened from, for analytics).
 */
public class LightColorOptionsFragment extends AlarmFragment {

    /**
     * Opaque colors offered besides the white presets.
     */
    private static final int[] COLOR_PRESETS = new int[]{
            0xFFFF0000,
            0xFFFF8000,
            0xFFFFFF00,
            0xFF00FF00,
            0xFF00FFFF,
            0xFF0000FF,
            0xFF8000FF,
            0xFFFF00FF
    };

    /**
     * The light as returned by LightManager; the handlers change it before each command, and
     * updateSelection and sendCommand read it back.
     */
    private LightItem mLightItem;
    /**
     * Stays false when no arguments are given, since it is set only from the Bundle.
     */
    private boolean mCanSendCommand;
    private String mLocation;

    /**
     * These lists are fields, so they outlive a single view; onCreateView clears them before
     * refilling.
     */
    private ArrayList<RelativeLayout> mWhitePresetViews = new ArrayList<>();
    private ArrayList<RelativeLayout> mColorPresetViews = new ArrayList<>();
    private SeekBar mDimmer;
    private TextView mDimmerLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // getBoolean gives false when the key is absent, which leaves the controls disabled.
            mCanSendCommand = args.getBoolean("EXTRA_CAN_SEND_COMMAND");
            mLocation = args.getString("EXTRA_LOCATION");
        }
        // Read once, when the fragment is created; it may be null, which onCreateView and
        // getTitleString check.
        mLightItem = LightManager.getInstance().getLightItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.light_color_options_fragment, container, false);
        LinearLayout whitePresetsLayout = (LinearLayout) view.findViewById(R.id.light_color_white_presets_layout);
        LinearLayout colorPresetsLayout = (LinearLayout) view.findViewById(R.id.light_color_presets_layout);
        mDimmer = (SeekBar) view.findViewById(R.id.light_color_dimmer);
        mDimmerLabel = (TextView) view.findViewById(R.id.light_color_dimmer_label);

        // Without a loaded light (e.g. after the process was restarted) there is nothing to show.
        if (mLightItem == null) {
            // Returns before any listener is set, so none of the handlers can run; they read
            // mLightItem without a null check.
            return view;
        }

        // onCreateView can run again for the same fragment, and without clearing,
        // setControlsEnabled and updateSelection would still touch views from the earlier layout.
        mWhitePresetViews.clear();
        for (int i = 0; i < LightItem.WHITE_PRESETS.length; i++) {
            // The preset's position is captured for its listener because onWhitePresetSelected
            // turns the index into a kelvin percentage.
            final int presetIndex = i;
            RelativeLayout presetView = addPresetView(inflater, whitePresetsLayout, LightItem.WHITE_PRESETS[i]);
            presetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWhitePresetSelected(presetIndex);
                }
            });
            mWhitePresetViews.add(presetView);
        }

        mColorPresetViews.clear();
        for (int i = 0; i < COLOR_PRESETS.length; i++) {
            final int color = COLOR_PRESETS[i];
            RelativeLayout presetView = addPresetView(inflater, colorPresetsLayout, color);
            presetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onColorPresetSelected(color);
                }
            });
            mColorPresetViews.add(presetView);
        }

        mDimmer.setMax(100);
        // A light that is off shows 0, whatever level it has stored.
        mDimmer.setProgress(mLightItem.getLightOnState() ? mLightItem.getLightLevel() : 0);
        mDimmer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the thumb, including changes made by setProgress, but the
                // command goes out only when the drag ends, so one drag sends one request.
                updateDimmerLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onDimmerChanged(seekBar.getProgress());
            }
        });
        // Hidden for lights that cannot dim, but setControlsEnabled still enables or disables it.
        mDimmer.setVisibility(mLightItem.supportsDimming() ? View.VISIBLE : View.GONE);
        mDimmerLabel.setVisibility(mLightItem.supportsDimming() ? View.VISIBLE : View.GONE);
        updateDimmerLabel(mDimmer.getProgress());

        // With mCanSendCommand false, the presets and the dimmer cannot be used, and only the
        // dimmer is faded to half alpha.
        setControlsEnabled(mCanSendCommand);
        updateSelection();

        return view;
    }

    private RelativeLayout addPresetView(LayoutInflater inflater, LinearLayout parent, int color) {
        RelativeLayout presetView = (RelativeLayout) inflater.inflate(R.layout.light_color_preset, parent, false);
        // Fill color, the white shown when selected, and a light border.
        LightsUtils.initPresetLayout(presetView, false, new int[]{color, 0xFFFFFFFF, getResources().getColor(R.color.black_40)});
        parent.addView(presetView);
        return presetView;
    }

    private void setControlsEnabled(boolean enabled) {
        for (RelativeLayout presetView : mWhitePresetViews) {
            presetView.setEnabled(enabled);
        }
        for (RelativeLayout presetView : mColorPresetViews) {
            presetView.setEnabled(enabled);
        }
        mDimmer.setEnabled(enabled);
        mDimmer.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Marks the preset that matches the light's current color, if any.
     */
    private void updateSelection() {
        // -1 and 0 mean that no white and no colour preset is picked, unless the light's format
        // below sets one.
        int selectedWhite = -1;
        int selectedColor = 0;

        // Format 3 is matched by kelvin percentage and format 1 by its hex colour string; any
        // other format marks no preset.
        if (mLightItem.getLightColorFormat() == 3) {
            selectedWhite = LightsUtils.isWhiteDimmerProgressWhitePreset(mLightItem.getKelvinPercentage());
        } else if (mLightItem.getLightColorFormat() == 1) {
            try {
                // A string that Color.parseColor cannot read leaves selectedColor at 0 instead of
                // failing the view.
                selectedColor = Color.parseColor(mLightItem.getHexStringColorCode());
            } catch (IllegalArgumentException ignored) {
            }
        }

        for (int i = 0; i < mWhitePresetViews.size(); i++) {
            LightsUtils.changeSelectionForPreset(mWhitePresetViews.get(i), i == selectedWhite);
        }
        for (int i = 0; i < mColorPresetViews.size(); i++) {
            // The format check is repeated so that no colour preset is marked while the light is
            // in format 3.
            boolean isSelected = mLightItem.getLightColorFormat() == 1 && LightsUtils.isPreset(selectedColor, new int[]{COLOR_PRESETS[i]});
            LightsUtils.changeSelectionForPreset(mColorPresetViews.get(i), isSelected);
        }
    }

    private void updateDimmerLabel(int progress) {
        mDimmerLabel.setText(String.format(getResources().getString(R.string.seekbar_label), progress));
    }

    private void onWhitePresetSelected(int presetIndex) {
        // Presets sit 25% apart on the kelvin range, warmest first.
        mLightItem.setLightColorFormat(3);
        // Index times 25 gives the kelvin percentage, so index 2 sets 50.
        mLightItem.setKelvinPercentage(presetIndex * 25);
        ADCAnalyticsUtilsActions.feature("Lights", mLocation, "White Preset");
        sendColorCommand();
    }

    private void onColorPresetSelected(int color) {
        mLightItem.setLightColorFormat(1);
        mLightItem.setHexStringColorCode("#" + LightsUtils.hexColorStringFromHexColorCode(color, false));
        ADCAnalyticsUtilsActions.feature("Lights", mLocation, "Color Preset");
        sendColorCommand();
    }

    private void onDimmerChanged(int level) {
        mLightItem.setLightLevel(level);
        // Dragging to 0 turns the light off, and any other level turns it on.
        mLightItem.setLightOnState(level > 0);
        ADCAnalyticsUtilsActions.feature("Lights", mLocation, "Dim");
        // Sends with isColorOn false, unlike the presets, which go through sendColorCommand.
        sendCommand(false);
    }

    /**
     * A color choice also turns the light on.
     */
    private void sendColorCommand() {
        // Only a light that is off is changed here; a light that is on keeps its level.
        if (!mLightItem.getLightOnState()) {
            mLightItem.setLightOnState(true);
            if (mLightItem.supportsDimming() && mLightItem.getLightLevel() == 0) {
                // A dimmable light stored at level 0 would turn on at level 0, so it is raised to
                // the full level of 100.
                mLightItem.setLightLevel(100);
            }
            // Moves the dimmer to match, which updates its label through the listener;
            // onStopTrackingTouch does not fire, so no second command is sent.
            mDimmer.setProgress(mLightItem.getLightLevel());
        }
        // Marks the new choice as selected before any response arrives.
        updateSelection();
        sendCommand(true);
    }

    private void sendCommand(boolean isColorOn) {
        ArrayList<SingleLightCommandWithDimming> lightCommands = new ArrayList<>();
        // One command for this light only, with an empty list of group commands.
        lightCommands.add(LightsUtils.buildLightCommand(mLightItem, LightsUtils.getDimmingValueFromLightItem(mLightItem), isColorOn));

        TurnLightsOnOffWithDimmingRequest request = new TurnLightsOnOffWithDimmingRequest(getSelectedCustomerId(),
                lightCommands, new ArrayList<LightGroupCommand>());
        request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
        // Only queued here; the response comes back through doHandleUpdate.
        getAlarmApplication().getRequestProcessor().queueRequest(request);

        // Spoken confirmation that the command was sent, only while accessibility is enabled.
        if (isAccessibilityEnabled()) {
            speak(getString(R.string.lights_command_sent));
        }
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new LightsPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public String getTitleString() {
        // Falls back to the general lights title when no light was loaded.
        return mLightItem != null ? mLightItem.getLightName() : getString(R.string.menu_lights);
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Updates are matched by the canonical class name of the request class this screen queues.
        return TurnLightsOnOffWithDimmingRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if (response instanceof TurnLightsOnOffWithDimmingResponse) {
            showToastFromBackground(R.string.command_was_sent, false);
        }
    }
}
