package com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.request.LightGroupCommand;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.LightsUtils;
import com.lorvirio.alarmmobile.android.webservice.request.SingleLightCommandWithDimming;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View for individual light. Handles the initial setup including
 * on, off, and dimmer functions and generates a request for an
 * updated state based on user input.
 */
public class LightViewItem extends LightViewItemWrapper {

    protected LightItem mLightItem;
    protected SeekBar mDimmer;
    protected View mColorBadge;
    private String mLocation;

    /**
     * All Lights view association. If we are a single light, we need
     * to know who is responsible for handling the "All Lights" buttons.
     */
    private LightViewItem mAllLight;

    /**
     * List of lights we are managing. This is only bound if this is the super parent, "All Lights".
     */
    private ArrayList<LightViewItem> mLights;

    public LightViewItem(LightRequestSender lightRequestSender, Context context, LightItem lightItem, int customerId, boolean hasPermission) {
        this(lightRequestSender, context, null, lightItem, customerId, hasPermission);
    }

    public LightViewItem(LightRequestSender lightRequestSender, Context context, ViewGroup parent, LightItem lightItem, int customerId, boolean hasPermission) {
        super(lightRequestSender, context, parent, customerId, hasPermission);

        // Runs after the base constructor has already inflated the row and called init(), so
        // init() cannot use mLocation.
        mLocation = lightRequestSender.getLocationForAnalytics();
        
        // Disabling before refresh(): on a disabled row, refresh() still repaints button
        // backgrounds through updateUiForLightOn/Off using the disabled drawable, but only for the
        // button not shown as selected.
        if (!canSendCommand) {
            disableButtons();
        }

        // The base constructor calls init() before mLightItem exists, so row state, glyphs and
        // labels can only be filled in here, once the item is set.
        refresh(lightItem);
    }

    /**
     * Update the list of lights we control for the "All Lights" logic.
     * @param lights Light views managed by "All Lights".
     */
    public void setLights(ArrayList<LightViewItem> lights) {
        // Only the "All Lights" item (light id -1) reads this list, in buildLightCommands(), and
        // it must be set before that row's buttons are used.
        mLights = lights;
    }

    /**
     * Set a reference to the "All Lights" object.
     */
    public void setAllLight(LightViewItem allLight) {
        mAllLight = allLight;
    }

    /**
     * Update our internal light object with server data.
     *
     * @param lightItem Updated server-side light object.
     */
    protected void refresh(LightItem lightItem) {
        // Assign first: completeInit() and initRow() both read mLightItem through getName() and
        // the glyph getters.
        mLightItem = lightItem;
        completeInit();
        initRow();
    }

    @Override
    protected void disableButtons() {
        super.disableButtons();
        if (mDimmer != null) mDimmer.setEnabled(false);
    }

    @Override
    protected void init() {
        super.init();
        // The dimmer may be absent from the inflated layout; every use here is guarded, except in
        // useCenteredLabel(), updateDimmer() and the button handlers, which rely on it existing.
        mDimmer = (SeekBar) mRow.findViewById(R.id.light_row_light_dimmer);
        mColorBadge = mRow.findViewById(R.id.light_row_light_color_badge);

        if (mDimmer != null) {
            mDimmer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires on every progress change, including setProgress() from code, so the
                    // label tracks programmatic updates too.
                    mDimmerLabel.setText(String.format(mContext.getString(R.string.seekbar_label), progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // A release at 0 means off and any other value means on; the level is stored
                    // even when it is 0.
                    mLightItem.setLightLevel(seekBar.getProgress());
                    mLightItem.setLightOnState(seekBar.getProgress() != 0);

                    if (mLightItem.getLightOnState()) {
                        updateUiForLightOn();
                    } else {
                        updateUiForLightOff();
                    }

                    LightsUtils.setSeekBarColorOnOff(mContext, seekBar, mLightItem.getLightOnState());

                    // Only release sends a request; dragging alone changes just the label.
                    sendRequest(buildRequest());
                }
            });
        }
    }

    /**
     * Initialize this light view item for display.
     */
    protected void initRow() {
        if (mLightItem.isPushButton()) {
            initSingleButtonRow();
        } else {
            initMultiButtonRow();
        }
    }

    /**
     * Initialize as a programmable button.
     */
    private void initSingleButtonRow() {
        mOffButton.setVisibility(View.GONE);
        mOnButton.setVisibility(View.GONE);
        mLightName.setVisibility(View.INVISIBLE);
        mSingleButton.setVisibility(View.VISIBLE);
        initUiForSingleButtonRow();
    }

    /**
     * Initialize UI elements and visibility for a programmable button.
     */
    protected void initUiForSingleButtonRow() {
        mLightNameCentered.setVisibility(View.VISIBLE);
        mLightNameCentered.setText(getName());
        // A last command of 1 counts as on; any other value, negative ones included, counts as
        // off.
        mLightItem.setLightOnState(mLightItem.getLastCommand() == 1);

        // A negative last command hides the state glyph; 0 tints it gray and any positive value
        // tints it with the "on" color.
        if (mLightItem.getLastCommand() < 0) {
            mSingleButtonStateGlyph.setVisibility(View.GONE);
        } else {

            int color = mLightItem.getLastCommand() == 0 ? mContext.getResources().getColor(R.color.dark_gray) : mContext.getResources().getColor(R.color.lights_on);
            BrandingUtils.setImageViewTint(mSingleButtonStateGlyph, color);
        }
    }

    /**
     * Initialize as a multi-state programmable row.
     */
    private void initMultiButtonRow() {
        mOffButton.setVisibility(View.VISIBLE);
        mOnButton.setVisibility(View.VISIBLE);
        mSingleButton.setVisibility(View.GONE);
        // When the item has neither status nor a set state, both buttons keep their current look
        // and neither is shown as selected.
        if (mLightItem.hasStatus() || mLightItem.isLightStateSet()) {
            if (mLightItem.getLightOnState()) {
                updateUiForLightOn();
            } else {
                updateUiForLightOff();
            }
        }

        if (mLightItem.supportsColorControl()) {
            showColorChooserButton();
        }

        if (mLightItem.shouldShowDimmerIfSupported()) {
            updateDimmer();
        } else {
            useCenteredLabel();
        }
    }

    /**
     * Use the centered label in place of the dimmed name label. Hide dim slider if it exists.
     */
    private void useCenteredLabel() {
        // The dimmer is assumed present on multi-button rows that use this path.
        mDimmer.setVisibility(View.INVISIBLE);
        mDimmerLabel.setVisibility(View.GONE);
        mLightName.setVisibility(View.INVISIBLE);
        mLightNameCentered.setVisibility(View.VISIBLE);
        mLightNameCentered.setText(getName());
    }

    /**
     * Show the light's color on the color badge.
     */
    private void showColorChooserButton() {
        LightsUtils.setBadgeColor(mColorBadge, mLightItem, mContext.getResources());
    }

    /**
     * Show dim seek bar and its label with the current light level.
     */
    protected void updateDimmer() {
        mDimmer.setVisibility(View.VISIBLE);
        mDimmerLabel.setVisibility(View.VISIBLE);
        mLightName.setText(getName());
        LightsUtils.setSeekBarColorOnOff(mContext, mDimmer, mLightItem.getLightOnState());
        // The level 99 is shown as 100 on the dimmer; every other level is shown as it is.
        mDimmer.setProgress(mLightItem.getLightLevel() == 99 ? 100 : mLightItem.getLightLevel());
        mDimmerLabel.setText(String.format(mContext.getString(R.string.seekbar_label), mDimmer.getProgress()));
    }

    /**
     * Get the name from the server object.
     */
    @Override
    protected String getName() {
        return mLightItem.getLightName();
    }

    /**
     * Get the device graphic. This is based off the light type from the server.
     */
    @Override
    protected int getDeviceGlyph() {
        // Subtype -1 gets the group icon, which matches the "All Lights" item using light id -1.
        switch (mLightItem.getLightSubType()) {
            case -1:
                return R.drawable.icn_light_group;
            case 1:
                return R.drawable.icn_lutron_pico;
            case 4:
                return R.drawable.icn_lutron_keypad;
            case 5:
                return R.drawable.icn_shades_closed;
            default:
                return R.drawable.icn_light;
        }
    }

    /**
     * Get the off button graphic. This is based off the light type from the server.
     */
    @Override
    protected int getOffButtonGlyph() {
        switch (mLightItem.getLightSubType()) {
            case 1:
                return R.drawable.icn_brightness_off;
            case 5:
                return R.drawable.icn_shades_closed;
            default:
                return R.drawable.icn_light_off;
        }
    }

    /**
     * Get the on button graphic. This is based off the light type from the server.
     */
    @Override
    protected int getOnButtonGlyph() {
        switch (mLightItem.getLightSubType()) {
            case 1:
                return R.drawable.icn_brightness_max;
            case 5:
                return R.drawable.icn_shades_open;
            default:
                return R.drawable.icn_light_on;
        }
    }

    /**
     * Handle the "off" button click by marking the light off, coloring the dimmer as off and logging analytics.
     */
    @Override
    protected void offButtonClicked() {
        ADCAnalyticsUtilsActions.feature("Lights", mLocation, "Turn Off");
        mLightItem.setLightOnState(false);
        LightsUtils.setSeekBarColorOnOff(mContext, mDimmer, false);
    }

    /**
     * Handle the "on" button click by marking the light on, coloring the dimmer as on and logging analytics.
     */
    @Override
    protected void onButtonClicked() {
        ADCAnalyticsUtilsActions.feature("Lights", mLocation, "Turn On");

        // Turning a dimmable light on from level 0 raises it to 100 first, so the light is not
        // marked on while still at zero.
        if (mLightItem.supportsDimming() && (mLightItem.getLightLevel() == 0)) {
            mLightItem.setLightLevel(100);
            // setProgress() also updates the label through the seek bar listener.
            mDimmer.setProgress(100);
        }

        mLightItem.setLightOnState(true);
        LightsUtils.setSeekBarColorOnOff(mContext, mDimmer, true);
    }

    /**
     * Handle the programmable button click by turning on the light.
     */
    @Override
    protected void singleButtonClicked() {
        // Programmable buttons with a negative last command get no local state change, but a
        // request is still sent by the caller.
        if (mLightItem.getLastCommand() >= 0) {
            mLightItem.setLightOnState(true);
            BrandingUtils.setImageViewTint(mSingleButtonStateGlyph, mContext.getResources().getColor(R.color.lights_on));
        }
    }

    /**
     * Build the light state change request.
     *
     * @return List of single light command requests.
     */
    private ArrayList<SingleLightCommandWithDimming> buildLightCommands() {
        ArrayList<SingleLightCommandWithDimming> lightCommands = new ArrayList<>();

        // this is an all lights view
        if (mLightItem.getLightId() == -1) {

            for (LightViewItem l : mLights) {
                // Skip the "All Lights" entry itself if it appears in the list, so no command goes
                // out for id -1.
                if (l.mLightItem.getLightId() != -1) {
                    l.mLightItem.setLightOnState(mLightItem.getLightOnState());

                    if (mLightItem.getLightOnState()) {
                        l.updateUiForLightOn();
                        // Reuses the per-light click handlers so each child also applies the
                        // raise-to-100 rule and logs "Turn On" or "Turn Off" analytics.
                        l.onButtonClicked();
                    } else {
                        l.updateUiForLightOff();
                        l.offButtonClicked();
                    }

                    int dimValue = LightsUtils.getDimmingValueFromLightItem(l.mLightItem);
                    lightCommands.add(LightsUtils.buildLightCommand(l.mLightItem, dimValue, false));
                    flurry(dimValue);
                }
            }
        } else {
            if (mAllLight != null) {
                // A single-light change leaves the aggregate state undefined, so the "All Lights"
                // buttons are cleared.
                mAllLight.unselectAllButtons();
            }

            int dimValue = LightsUtils.getDimmingValueFromLightItem(mLightItem);
            lightCommands.add(LightsUtils.buildLightCommand(mLightItem, dimValue, false));
            // The "Dim" event is logged for every command, on or off buttons included, with the
            // computed dim value; for example 75 is logged as "75%".
            flurry(dimValue);
        }

        return lightCommands;
    }

    /**
     * Log analytics data for dimming light request.
     *
     * @param dimValue Dim value for the light.
     */
    private void flurry(int dimValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Dim Percentage", Integer.toString(dimValue) + "%");
        ADCAnalyticsUtilsActions.feature("Lights", mLocation, "Dim", params);
    }

    /**
     * Build the complete request object.
     *
     * @return The dimmer request object with commands.
     */
    @Override
    protected TurnLightsOnOffWithDimmingRequest buildRequest() {
        ArrayList<SingleLightCommandWithDimming> lightCommands = buildLightCommands();
        // Group commands are always sent empty from here.
        ArrayList<LightGroupCommand> groupCommands = new ArrayList<>();

        TurnLightsOnOffWithDimmingRequest request = new TurnLightsOnOffWithDimmingRequest(
                mCustomerId,
                lightCommands,
                groupCommands);

        return request;
    }
}
