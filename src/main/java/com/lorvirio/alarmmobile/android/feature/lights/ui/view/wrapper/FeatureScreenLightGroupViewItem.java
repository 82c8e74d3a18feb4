package com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper;

import android.content.Context;
import android.view.View;

import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;

/**
 * Extension class of LightGroupViewItem
 * tweaked for display on products feature
 * screen.
 *
 */
public class FeatureScreenLightGroupViewItem extends BaseLightGroupViewItem {
    public FeatureScreenLightGroupViewItem(LightRequestSender lightRequestSender,
            Context context, LightGroupItem lightGroupItem, int customerId, boolean canSendCommand) {
        super(lightRequestSender, context, lightGroupItem, customerId, canSendCommand);
    }

    /**
     * On the feature screen the row works as a link: the arrow is shown and both command buttons
     * are hidden.
     */
    @Override
    protected void init() {
        super.init();

        mLightGroupArrow.setVisibility(View.VISIBLE);

        // modify visibility for on/off view item
        mOffButton.setVisibility(View.GONE);
        mOnButton.setVisibility(View.GONE);
    }

    /**
     * Only the device glyph is set here, because the on/off buttons are hidden and the superclass
     * button-glyph setup is skipped.
     */
    @Override
    protected void setGlyphs() {

        // modify glyph setter for on/off view item
        mLightGlyph.setImageResource(getDeviceGlyph());
    }
}
