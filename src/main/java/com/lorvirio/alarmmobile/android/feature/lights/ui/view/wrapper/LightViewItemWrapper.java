package com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;

/**
 * Device list item.
 * <p/>
 * This class is a wrapper for setting up and handling lights and shades.
 * This handles setting up the views and listeners for handled UI events.
 * All request objects, UI specific functions and pre-built data is handled
 * by subclasses such as {@link LightViewItem} and {@link ShadeViewItem}.
 */
public abstract class LightViewItemWrapper {

    protected View mRow;

    protected TextView mLightName;
    protected TextView mLightNameCentered;
    protected ImageView mLightGlyph;
    protected TextView mDimmerLabel;
    protected ImageView mOffButtonGlyph;
    protected ImageView mOnButtonGlyph;
    protected LinearLayout mOffButton;
    protected LinearLayout mOnButton;
    protected RelativeLayout mSingleButton;
    protected ImageView mSingleButtonPowerGlyph;
    protected ImageView mSingleButtonStateGlyph;
    protected ImageView mLightGroupArrow;
    protected int mCustomerId;
    protected boolean canSendCommand;

    protected LightRequestSender mLightRequestSender;

    protected Context mContext;

    /**
     * Contructor for this object.
     *
     * @param lightRequestSender Sender used for outgoing light requests.
     * @param context    Context.
     * @param parent     Parent view. Pass null if not needed.
     * @param customerId Subscriber customer id.
     * @param hasPermission Whether the user may send commands.
     */
    public LightViewItemWrapper(LightRequestSender lightRequestSender, Context context, ViewGroup parent, int customerId, boolean hasPermission) {
        mLightRequestSender = lightRequestSender;
        mContext = context;
        mCustomerId = customerId;
        canSendCommand = hasPermission;

        // getLayoutResource() and init() are virtual and run during construction, before subclass
        // fields are assigned; overrides must not rely on subclass state.
        mRow = LayoutInflater.from(mContext).inflate(getLayoutResource(), parent, false);
        init();
    }

    /**
     * Initialize the view.
     */
    protected void init() {
        mLightName = (TextView) mRow.findViewById(R.id.light_row_light_name);
        mLightNameCentered = (TextView) mRow.findViewById(R.id.light_row_light_name_center);
        mLightGlyph = (ImageView) mRow.findViewById(R.id.light_row_light_glyph);

        mDimmerLabel = (TextView) mRow.findViewById(R.id.light_row_light_dimmer_label);

        mOffButtonGlyph = (ImageView) mRow.findViewById(R.id.light_row_light_off_button_glyph);
        mOnButtonGlyph = (ImageView) mRow.findViewById(R.id.light_row_light_on_button_glyph);

        mOffButton = (LinearLayout) mRow.findViewById(R.id.light_row_light_off_button);
        mOnButton = (LinearLayout) mRow.findViewById(R.id.light_row_light_on_button);
        mSingleButton = (RelativeLayout) mRow.findViewById(R.id.light_row_light_single_button);
        mSingleButtonPowerGlyph = (ImageView) mRow.findViewById(R.id.light_row_light_single_button_power_glyph);
        mSingleButtonStateGlyph = (ImageView) mRow.findViewById(R.id.light_row_light_single_button_state_glyph);

        mLightGroupArrow = (ImageView) mRow.findViewById(R.id.light_group_arrow);

        if (mOffButton != null) {
            mOffButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the UI is repainted and the item state updated before
                    // buildRequest() reads that state.
                    updateUiForLightOff();
                    offButtonClicked();
                    sendRequest(buildRequest());
                }
            });
        }

        if (mOnButton != null) {
            mOnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateUiForLightOn();
                    onButtonClicked();
                    sendRequest(buildRequest());
                }
            });
        }

        if (mSingleButton != null) {
            mSingleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    singleButtonClicked();
                    sendRequest(buildRequest());
                }
            });
        }
    }

    /**
     * Get the full view for this list item.
     *
     * @return The full view list item.
     */
    public View getLayout() {
        return mRow;
    }

    /**
     * Get the default layout type for this object
     */
    protected int getLayoutResource() {
        return R.layout.lights_row;
    }

    /**
     * Update UI after a user clicks the off button.
     */
    protected void updateUiForLightOff() {
        mOffButton.setBackgroundResource(R.drawable.background_lights_off_button_pressed);
        BrandingUtils.setImageViewTint(mOffButtonGlyph, mContext.getResources().getColor(R.color.white));
        // When commands are not allowed, the unselected button keeps the disabled drawable so it
        // does not look clickable.
        mOnButton.setBackgroundResource(canSendCommand ? R.drawable.background_lights_on_button: R.drawable.background_button_single_disabled);
        BrandingUtils.setImageViewTint(mOnButtonGlyph, mContext.getResources().getColor(R.color.lights_on));
    }

    /**
     * Update UI after a user clicks the on button.
     */
    protected void updateUiForLightOn() {
        mOnButton.setBackgroundResource(R.drawable.background_lights_on_button_pressed);
        BrandingUtils.setImageViewTint(mOnButtonGlyph, mContext.getResources().getColor(R.color.white));
        mOffButton.setBackgroundResource(canSendCommand ? R.drawable.background_lights_off_button : R.drawable.background_button_single_disabled);
        BrandingUtils.setImageViewTint(mOffButtonGlyph, mContext.getResources().getColor(R.color.lights_off));
    }

    /**
     * Reset both on and off buttons to their unselected look.
     */
    protected void unselectAllButtons() {
        // Always uses the enabled drawables, even when canSendCommand is false.
        mOnButton.setBackgroundResource(R.drawable.background_lights_on_button);
        BrandingUtils.setImageViewTint(mOnButtonGlyph, mContext.getResources().getColor(R.color.lights_on));
        mOffButton.setBackgroundResource(R.drawable.background_lights_off_button);
        BrandingUtils.setImageViewTint(mOffButtonGlyph, mContext.getResources().getColor(R.color.lights_off));
    }

    /**
     * Disable buttons when the user may not send commands.
     */
    protected void disableButtons() {
        if (mOffButton != null) {
            disableButton(mOffButton);
        }

        if (mOnButton != null) {
            disableButton(mOnButton);
        }

        if (mSingleButton != null) {
            disableButton(mSingleButton);
        }
    }

    /**
     * Disable a single button and set the drawable
     *
     * @param button The button to disable.
     */
    private void disableButton(View button) {
        // setEnabled(false) blocks clicks, but the background is still replaced later by
        // updateUiForLightOn/Off.
        button.setEnabled(false);
        button.setBackgroundResource(R.drawable.background_button_single_disabled);
    }

    /**
     * Sets the icons for the view graphics.
     */
    protected void setGlyphs() {
        mLightGlyph.setImageResource(getDeviceGlyph());
        mOffButtonGlyph.setImageResource(getOffButtonGlyph());
        mOnButtonGlyph.setImageResource(getOnButtonGlyph());
    }

    protected void setContentDescriptions() {
        if (mOffButton != null) {
            mOffButton.setContentDescription(String.format("%s %s",
                    mContext.getString(R.string.lights_turn_off_device_name), getName()));
        }

        if (mOnButton != null) {
            mOnButton.setContentDescription(String.format("%s %s",
                    mContext.getString(R.string.lights_turn_on_device_name), getName()));
        }

        if (mSingleButton != null) {
            // Programmable buttons only turn things on, so they reuse the "turn on" description.
            mSingleButton.setContentDescription(String.format("%s %s",
                    mContext.getString(R.string.lights_turn_on_device_name), getName()));
        }
    }

    /**
     * Finish setting up the view.
     */
    protected void completeInit() {
        // Depends on subclass data, such as the item name and type, so it must be called after
        // that data is set, not from the constructor.
        setGlyphs();
        setContentDescriptions();
    }

    /**
     * Get the item view.
     *
     * @return The raw item view.
     */
    public View getRow() {
        return mRow;
    }

    /**
     * Pass the request object on to {@link LightRequestSender}'s sendRequest.
     * @param request The request object.
     */
    public void sendRequest(TurnLightsOnOffWithDimmingRequest request) {
        mLightRequestSender.sendRequest(request);
    }

    /**
     * Handle any additional setup for the "off" button.
     */
    protected abstract void offButtonClicked();

    /**
     * Handle any additional setup for the "on" button.
     */
    protected abstract void onButtonClicked();

    /**
     * Handle any additional setup for the "single" button.
     */
    protected abstract void singleButtonClicked();

    /**
     * Get the button and header name for the device.
     */
    protected abstract String getName();

    /**
     * Get the icon for the device.
     */
    protected abstract int getDeviceGlyph();

    /**
     * Get the icon for the "off" state.
     */
    protected abstract int getOffButtonGlyph();

    /**
     * Get the icon for the "on" state.
     */
    protected abstract int getOnButtonGlyph();

    /**
     * Build command request to be sent to server.
     */
    protected abstract TurnLightsOnOffWithDimmingRequest buildRequest();
}
