/*
 * Row builder for light lists whose light rows can open a color picker. It keeps the inherited
 * group rows and ordering but overrides the light row factory. For lights that support color
 * control, tapping the glyph frame loads that light into the shared LightManager and asks the
 * LightRequestSender to show a LightColorOptionsFragment. After every rebuild of the list the
 * LightManager is cleared, so stale selections do not survive a refresh.
 */
package com.lorvirio.alarmmobile.android.feature.lights.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper.LightViewItem;
import com.lorvirio.alarmmobile.android.feature.lights.ui.view.wrapper.LightViewItemWrapper;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.LightColorOptionsFragment;
import com.lorvirio.alarmmobile.android.manager.LightManager;

import java.util.ArrayList;

public class CardLightRowBuilder extends BasicLightRowBuilder {
    @Override
    protected LightViewItem buildLightViewItem(LinearLayout lightListView, final LightRequestSender sender,
                                               Context context, final LightItem curLight, int navigationId, final boolean enabled) {

        // Uses the LightViewItem constructor that takes no list view, unlike the base builder; the
        // row is attached later by updateUI.
        LightViewItem lightViewItem = new LightViewItem(sender, context, curLight, navigationId, enabled);
        if (curLight.supportsColorControl()) {
            View itemFrame = lightViewItem.getRow().findViewById(R.id.light_row_light_glyph_frame);
            // The frame's enabled state mirrors the enabled flag, so tapping a disabled frame does
            // not open the color picker.
            itemFrame.setEnabled(enabled);

            itemFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same enabled flag is passed on as EXTRA_CAN_SEND_COMMAND, so the opened
                    // fragment receives the row's command permission along with a fixed location
                    // label.
                    Bundle args = new Bundle();
                    args.putBoolean("EXTRA_CAN_SEND_COMMAND", enabled);
                    args.putString("EXTRA_LOCATION", "Dashboard");
                    // Clearing before init leaves the singleton holding only the light that was
                    // just tapped, not one chosen earlier.
                    LightManager.getInstance().clear();
                    LightManager.getInstance().init(curLight);
                    AlarmFragment fragment = new LightColorOptionsFragment();
                    fragment.setArguments(args);
                    sender.startNewColorFragment(fragment);
                }
            });
        }
        return lightViewItem;
    }

    @Override
    public void updateUI(LinearLayout lightListView, ArrayList<LightViewItemWrapper> lightViewList, Context context) {
        super.updateUI(lightListView, lightViewList, context);
        // Runs after the rows are swapped in, so any light loaded by an earlier tap is dropped on
        // every refresh until the next tap calls init again.
        LightManager.getInstance().clear();
    }
}
