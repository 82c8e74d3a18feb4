/*
 * Shows one light item as a single tappable keypad row built from keypad_button_row. init binds
 * only the centered label and the state glyph. When commands are allowed the whole row is the
 * click target: it runs singleButtonClicked, then sends the request from buildRequest; otherwise
 * the row is disabled. Glyph and content description setup and the on/off handlers do nothing.
 * Push-button items defer to the parent single-button handling, while other items flip their
 * stored on state, log it and tint the glyph.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;

/**
 * Extension of LightViewItem class intended to represent lutron keypad button row
 */

public class KeypadButtonViewItem extends LightViewItem {

    public KeypadButtonViewItem(LightRequestSender lightRequestSender, Context context, ViewGroup parent, LightItem lightItem, int customerId, boolean canSendCommand) {
        super(lightRequestSender, context, parent, lightItem, customerId, canSendCommand);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.keypad_button_row;
    }

    /**
     * Does not call super.init(), so only the two views found here are bound by this method.
     */
    @Override
    protected void init() {

        // initialize views
        mLightNameCentered = (TextView) mRow.findViewById(R.id.keypad_single_button_text);
        mSingleButtonStateGlyph = (ImageView) mRow.findViewById(R.id.keypad_single_button_glyph);

        // setup button row
        if (canSendCommand) {
            mRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // singleButtonClicked runs first, so any state it changes is in place when
                    // buildRequest is called.
                    singleButtonClicked();
                    sendRequest(buildRequest());
                }
            });
        } else {
            disableButtons();
        }
    }

    @Override
    protected void disableButtons() {
        // The parent disables its own controls first; the row is then disabled too, with a null
        // check in case no row exists.
        super.disableButtons();

        // update row to look like it's disabled
        if (mRow != null) {
            mRow.setEnabled(false);
            mRow.setBackgroundResource(R.drawable.background_button_single_disabled);
        }
    }

    @Override
    protected void setGlyphs() {
        // NO-OP
    }

    @Override
    protected void setContentDescriptions() {
        // NO-OP
    }

    @Override
    protected void initRow() {
        initUiForSingleButtonRow();
    }

    @Override
    protected int getDeviceGlyph() {
        // The device and both button glyph getters all return this same resource.
        return R.drawable.color_picker_pointer_gone;
    }

    @Override
    protected int getOffButtonGlyph() {
        return R.drawable.color_picker_pointer_gone;
    }

    @Override
    protected int getOnButtonGlyph() {
        return R.drawable.color_picker_pointer_gone;
    }

    @Override
    protected void offButtonClicked() {
        // NO-OP
    }

    @Override
    protected void onButtonClicked() {
        // NO-OP
    }

    @Override
    protected void singleButtonClicked() {
        if (mLightItem.isPushButton()) {
            // Push-button items always log Turn On, since this path does not flip the stored
            // state.
            ADCAnalyticsUtilsActions.feature("Lights", "Feature Screen", "Turn On");
            super.singleButtonClicked();
        } else {
            // Flips the stored state, so an item marked on becomes off and the reverse; the
            // analytics call below logs the new value.
            mLightItem.setLightOnState(!mLightItem.getLightOnState());
            ADCAnalyticsUtilsActions.feature("Lights", "Feature Screen", ADCAnalyticsUtilsActions.trueFalseString(mLightItem.getLightOnState()));

            // Tint the glyph to match the new light state
            if (mLightItem.getLastCommand() >= 0) {
                // Tinting is skipped when getLastCommand is negative; otherwise on uses lights_on
                // and off uses dark_gray.
                int tint = mLightItem.getLightOnState() ? mContext.getResources().getColor(R.color.lights_on)
                                                   : mContext.getResources().getColor(R.color.dark_gray);
                BrandingUtils.setImageViewTint(mSingleButtonStateGlyph, tint);
            }
        }
    }

}
