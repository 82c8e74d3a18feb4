/*
 * Builds the rows shown for one light group inside a LinearLayout. buildLightsList looks up the
 * group in the response by id and resolves its child group ids and light ids into items. It makes
 * one view item per child group and per light through the two protected factory methods, which
 * subclasses override to change row types. updateUI then swaps these rows into the layout. The
 * return value is the number of rows built, so it is 0 when nothing was shown.
 */
package com.lorvirio.alarmmobile.android.feature.lights.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper.BaseLightGroupViewItem;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper.CardLightGroupViewItem;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper.LightViewItem;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper.LightViewItemWrapper;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.util.ListUtils;
import com.lorvirio.alarmmobile.android.util.ViewUtils;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

import java.util.ArrayList;

public class BasicLightRowBuilder {
    public int buildLightsList(LinearLayout lightListView, int lightGroupId, GetLightsListResponse response,
                               LightRequestSender sender, Context context, int navigationId, boolean enabled) {
        ArrayList<LightViewItemWrapper> lightViewList = new ArrayList<LightViewItemWrapper>();
        // With a null layout or response nothing is built, the layout is left untouched and 0 is
        // returned.
        if (lightListView != null && response != null) {
            LightGroupItem lightGroup = response.getLightGroupItemFromId(lightGroupId);
            // A missing group, or one with neither lights nor child groups, skips updateUI, so
            // whatever rows the layout already held stay on screen.
            if (lightGroup != null && (!ListUtils.isNullOrEmpty(lightGroup.getLightIds()) || !ListUtils.isNullOrEmpty(lightGroup.getLightGroupIds()))) {
                ArrayList<LightItem> listedLights = response.getLightsFromIds(lightGroup.getLightIds());
                ArrayList<LightGroupItem> listedLightGroups = response.getLightGroupsFromIds(lightGroup.getLightGroupIds());

                // Child groups are added before lights, so group rows always appear above light
                // rows.
                for (LightGroupItem curLightGroup : listedLightGroups) {
                    lightViewList.add(buildLightGroupViewItem(lightListView, sender, context, curLightGroup, navigationId, enabled));

                }
                for (LightItem curLight : listedLights) {

                    lightViewList.add(buildLightViewItem(lightListView, sender, context, curLight, navigationId, enabled));

                }
                updateUI(lightListView, lightViewList, context);
            }
        }
        // Counts built rows, not views added: 2 child groups and 3 lights return 5, while the
        // layout gets 10 children (each row plus its divider).
        return lightViewList.size();
    }

    /**
     * Factory hook for a single light row; the base version hands the list view to the
     * LightViewItem constructor.
     */
    protected LightViewItem buildLightViewItem(LinearLayout lightListView, LightRequestSender sender, Context context, LightItem curLight, int navigationId, boolean enabled) {
        return new LightViewItem(sender, context, lightListView, curLight, navigationId, enabled);
    }

    /**
     * Factory hook for a child group row; the base version always builds the card style group row.
     */
    protected BaseLightGroupViewItem buildLightGroupViewItem(LinearLayout lightListView, LightRequestSender sender, Context context, LightGroupItem curLightGroup, int navigationId, boolean enabled) {
        return new CardLightGroupViewItem(sender, context, lightListView, curLightGroup, navigationId, enabled);
    }

    /**
     * Clears the layout first so repeated calls replace rows instead of appending duplicates; a
     * divider follows every row, including the last.
     */
    public void updateUI(LinearLayout lightListView, ArrayList<LightViewItemWrapper> lightViewList, Context context) {
        lightListView.removeAllViews();
        for (LightViewItemWrapper curItem : lightViewList) {
            lightListView.addView(curItem.getRow());
            lightListView.addView(ViewUtils.createDivider(context));
        }
    }
}
