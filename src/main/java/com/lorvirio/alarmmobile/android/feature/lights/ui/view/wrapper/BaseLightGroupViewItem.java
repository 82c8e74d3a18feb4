/*
 * Renders one light group as a row and turns an on or off click into a group command request. The
 * constructor stores the group, runs the base completeInit, then sets the centered name. It
 * disables the buttons when commands are not allowed or the group has no lights. The off and on
 * handlers only set isLightOn, which buildRequest reads to send level 255 or 0 for the whole
 * group. The glyph is chosen by group ID for LOGICAL groups and by group type for all others.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.lights.businessobject.LightGroupTypeEnum;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.request.LightGroupCommand;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.webservice.request.SingleLightCommandWithDimming;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;

import java.util.ArrayList;

/**
 * Row for running a light group list from top
 * level (card & feature screen versions are subclasses
 * of this class)
 */
public class BaseLightGroupViewItem extends LightViewItemWrapper {
    private LightGroupItem mLightGroupItem;

    /**
     * Last direction picked with the on/off buttons; it stays false until onButtonClicked runs, so
     * a request built before any click sends level 0.
     */
    private boolean isLightOn;

    /**
     * Delegates with a null parent ViewGroup.
     */
    public BaseLightGroupViewItem(LightRequestSender lightRequestSender, Context context, LightGroupItem lightGroupItem, int customerId, boolean hasPermission) {
        this(lightRequestSender, context, null, lightGroupItem, customerId, hasPermission);
    }

    public BaseLightGroupViewItem(LightRequestSender lightRequestSender, Context context, ViewGroup parent, LightGroupItem lightGroupItem, int customerId, boolean hasPermission) {
        super(lightRequestSender, context, parent, customerId, hasPermission);

        // Must run before the check below, because it assigns mLightGroupItem, which the light-ID
        // size test dereferences.
        refresh(lightGroupItem);

        // A group with zero light IDs gets disabled buttons even when commands are permitted.
        if (!canSendCommand || mLightGroupItem.getLightIds().size() == 0) {
            disableButtons();
        }

    }


    /**
     * Replaces the stored group and rebuilds the row through completeInit, then sets the centered
     * label from getName, which reads the group just stored.
     */
    private void refresh(LightGroupItem lightGroupItem) {
        mLightGroupItem = lightGroupItem;
        completeInit();

        mLightNameCentered.setText(getName());
    }

    @Override
    protected void init() {
        super.init();

        // The group name goes in the centered view; the regular name view is INVISIBLE rather than
        // GONE, so it still takes layout space.
        mLightNameCentered.setVisibility(View.VISIBLE);
        mLightName.setVisibility(View.INVISIBLE);
    }

    @Override
    protected String getName() {
        return mLightGroupItem.getGroupName();
    }

    @Override
    protected int getDeviceGlyph() {

        int glyph;

        // LOGICAL groups pick a glyph by group ID: ID 4 gives the keypad icon, while IDs such as 2
        // or 6 fall to the generic group icon.
        if (mLightGroupItem.getGroupType() == LightGroupTypeEnum.LOGICAL) {
            switch (mLightGroupItem.getGroupId()) {
                case 1:
                    glyph = R.drawable.icn_lutron_pico;
                    break;

                case 3:
                    glyph = R.drawable.icn_favorite;
                    break;

                case 4:
                    glyph = R.drawable.icn_lutron_keypad;
                    break;

                case 5:
                    glyph = R.drawable.icn_shades_closed;
                    break;

                default:
                    glyph = R.drawable.icn_light_group;
                    break;
            }

        } else {

            // Other group types choose by type; FAVORITE shares the icon that logical ID 3 uses.
            switch (mLightGroupItem.getGroupType()) {

                case LUTRON:
                    glyph = R.drawable.icn_lutron;
                    break;

                case FAVORITE:
                    glyph = R.drawable.icn_favorite;
                    break;

                default:
                    glyph = R.drawable.icn_light_group;
                    break;
            }
        }

        return glyph;
    }

    @Override
    protected int getOffButtonGlyph() {
        return R.drawable.icn_light_off;
    }

    @Override
    protected int getOnButtonGlyph() {
        return R.drawable.icn_light_on;
    }

    @Override
    protected void offButtonClicked() {
        isLightOn = false;
    }

    @Override
    protected void onButtonClicked() {
        isLightOn = true;
    }

    @Override
    protected void singleButtonClicked() {
        // no-op in this class
    }

    @Override
    protected TurnLightsOnOffWithDimmingRequest buildRequest() {

        // The per-light list is left empty; the group is addressed only through the group command
        // list.
        ArrayList<SingleLightCommandWithDimming> mLightCommands = new ArrayList<>();
        ArrayList<LightGroupCommand> mLightGroupCommands = new ArrayList<>();
        // Full level 255 when on and 0 when off; this row never sends an intermediate dimming
        // level.
        mLightGroupCommands.add(new LightGroupCommand(mLightGroupItem.getGroupId(), isLightOn ? 255 : 0));

        TurnLightsOnOffWithDimmingRequest mLightRequest = new TurnLightsOnOffWithDimmingRequest(mCustomerId, mLightCommands, mLightGroupCommands);

        return mLightRequest;
    }


}
