/*
 * Builds a card footer for sensors. The header and content views are each inflated once, and
 * updateUi refills the content list with the given sensor status items. Header activation and
 * opening do nothing, and canOpen always returns true.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.security.view.SensorStatusViewItem;

import java.util.ArrayList;

public class SensorsCardFooter implements CardFooter {

    private Context mContext;
    private LinearLayout mCardFooterHeader;
    private LinearLayout mCardFooterContent;
    private LinearLayout mFooterContentList;

    public SensorsCardFooter(Context context, ViewGroup footerHeaderLayout) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);

        // The header is inflated against the header container so its layout params apply, but it
        // is not attached to it. getHeader hands it out.
        mCardFooterHeader = (LinearLayout) inflater.inflate(R.layout.card_sensors_footer_header_layout,
                footerHeaderLayout, false);

        // The content is inflated with a null parent, so layout params on its root are not
        // applied.
        mCardFooterContent = (LinearLayout) inflater.inflate(R.layout.card_sensors_footer_content_layout, null);
        mFooterContentList = (LinearLayout) mCardFooterContent.findViewById(R.id.footer_content_list);

    }

    public void updateUi(ArrayList<SensorStatusViewItem> sensorFooterViewItems) {
        // Clearing first makes each call replace the list rather than append to it. An empty list
        // leaves the footer empty, and a null list throws NullPointerException.
        mFooterContentList.removeAllViews();

        if (sensorFooterViewItems.size() != 0) {
            for (SensorStatusViewItem item : sensorFooterViewItems) {
                // Items are added as they are. An item that already has a parent makes addView
                // throw IllegalStateException.
                mFooterContentList.addView(item);
            }
        }
    }

    @Override
    public View getHeader() {
        return mCardFooterHeader;
    }

    @Override
    public View getContent() {
        return mCardFooterContent;
    }

    @Override
    public void activateHeader() {
    }

    @Override
    public void deactivateHeader() {
    }

    @Override
    public boolean canOpen() {
        return true;
    }

    @Override
    public void onOpen() {
    }
}
