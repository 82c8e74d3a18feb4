/*
 * Gallery presenter: it supplies the gallery client and turns the event history into gallery
 * tiles. Only uploaded, undeleted images are kept, and a tapped tile goes to the view's details
 * screen.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.presenter;

import com.lorvirio.alarmmobile.android.feature.imagesensor.client.BaseImageSensorClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorGalleryClientImpl;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.ImageGalleryAdapterItem;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.BaseEventHistoryAdapterItem;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

import java.util.ArrayList;

/**
 * The gallery: the uploaded images (events of type 99) that are not deleted; a tapped one opens
 * in the details screen.
 */
public class ImageSensorGalleryPresenterImpl extends BaseImageSensorPresenterImpl implements ImageSensorGalleryPresenter {

    public ImageSensorGalleryPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected BaseImageSensorClient createClient() {
        // The client is given this presenter, along with the application's request processor.
        return new ImageSensorGalleryClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    protected ArrayList<BaseEventHistoryAdapterItem> buildItems(ArrayList<EventHistoryItem> events) {
        ArrayList<BaseEventHistoryAdapterItem> items = new ArrayList<>();
        // Every event is turned into a tile with its gallery-formatted date before the filter is
        // applied.
        for (EventHistoryItem event : events) {
            ImageGalleryAdapterItem item = new ImageGalleryAdapterItem(event, StringUtils.getImageSensorGalleryDateFormatted(
                    mAlarmApplication.getContext(), event.getEventDateParsed().getTime()));
            // For example, a type 99 event that is not deleted is kept, a deleted type 99 event is
            // dropped, and any other type is dropped.
            if (event.getEventTypeId() == 99 && !item.isDeleted()) {
                items.add(item);
            }
        }
        // The list is empty when no event passes the filter.
        return items;
    }

    @Override
    public void galleryImageItemClicked(ImageGalleryAdapterItem eventClicked) {
        getView().showImageDetails(eventClicked);
    }
}
