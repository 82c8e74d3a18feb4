/*
 * Card variant of the light group row; it forwards all constructor arguments unchanged and
 * overrides setGlyphs only to call the parent version.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper;

import android.content.Context;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;

/**
 * Extension class of BaseLightGroup viewItem that wraps Card view
 */
public class CardLightGroupViewItem extends BaseLightGroupViewItem {

    /**
     * The canSendCommand argument fills the base class hasPermission parameter.
     */
    public CardLightGroupViewItem(LightRequestSender lightRequestSender, Context context,
            ViewGroup parent, LightGroupItem lightGroupItem, int customerId, boolean canSendCommand) {
        super(lightRequestSender, context, parent, lightGroupItem, customerId, canSendCommand);


    }


    /**
     * Behaves the same as the inherited setGlyphs.
     */
    @Override
    protected void setGlyphs() {
        super.setGlyphs();
    }

}
