/*
 * A gallery row item that adds no state or behaviour to the base event history item. Its type only
 * marks the row as a gallery image for the events fragment's click cast.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view;

import com.lorvirio.alarmmobile.android.view.BaseEventHistoryAdapterItem;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

/**
 * One uploaded image of the gallery.
 */
public class ImageGalleryAdapterItem extends BaseEventHistoryAdapterItem {

    public ImageGalleryAdapterItem(EventHistoryItem eventHistoryItem, String dateFormatted) {
        super(eventHistoryItem, dateFormatted);
    }
}
