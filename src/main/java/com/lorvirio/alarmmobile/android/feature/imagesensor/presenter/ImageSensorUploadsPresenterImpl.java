/*
 * Uploads presenter: it supplies the uploads client and groups the events under date rows. Clicks
 * go to the details screen or the upload dialog according to the row type. A confirmed upload is
 * sent for the selected customer, and a successful upload answer makes the presenter ask for the
 * event list again.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.BaseImageSensorClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorUploadsClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorUploadsClientImpl;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.UploadsAdapterItem;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.ImageSensorUploadResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.BaseEventHistoryAdapterItem;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

import java.util.ArrayList;

/**
 * The uploads: the image sensor events by day, each day under a date row. An uploaded image opens
 * in the details screen; an event whose full image is still available can be uploaded.
 */
public class ImageSensorUploadsPresenterImpl extends BaseImageSensorPresenterImpl implements ImageSensorUploadsPresenter {

    public ImageSensorUploadsPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected BaseImageSensorClient createClient() {
        return new ImageSensorUploadsClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    /**
     * A date row (built from the day's first event) comes before the first event of each day.
     */
    @Override
    protected ArrayList<BaseEventHistoryAdapterItem> buildItems(ArrayList<EventHistoryItem> events) {
        ArrayList<BaseEventHistoryAdapterItem> items = new ArrayList<>();
        // Starting at null means the first event always gets a date row, because date.equals(null)
        // is false.
        String lastDate = null;
        for (EventHistoryItem event : events) {
            // Events are grouped by their formatted day, so only adjacent events with the same
            // date string share a row. For example, Mon 10:00, Mon 08:00 and Sun 22:00 give a Mon
            // row, two events, a Sun row, then one event.
            String date = StringUtils.getHistoryDateFormatted(mAlarmApplication.getContext(), event.getEventDateParsed().getTime());
            if (!date.equals(lastDate)) {
                // The date row is built from the same event, with the flag set to true.
                items.add(new UploadsAdapterItem(event, true, getPermissionsManager()));
                lastDate = date;
            }
            items.add(new UploadsAdapterItem(event, false, getPermissionsManager()));
        }
        return items;
    }

    @Override
    public void eventItemClicked(UploadsAdapterItem eventClicked) {
        // Rows that cannot be clicked, such as date rows if they are marked that way, are ignored.
        if (!eventClicked.isClickable()) {
            return;
        }
        // Type 2 opens the details screen and type 3 opens the upload dialog; any other type does
        // nothing.
        if (eventClicked.getType() == 2) {
            getView().showImageDetails(eventClicked);
        } else if (eventClicked.getType() == 3) {
            getView().showUploadImageDialog(eventClicked);
        }
    }

    @Override
    public void onUploadImageDialogSuccess(long eventId) {
        ((ImageSensorUploadsClient) getClient()).doImageSensorUploadRequest(AlarmMobile.getApplicationInstance().getSelectedCustomerId(), eventId);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        // The super call comes first so that event history answers still rebuild the rows.
        super.onUpdate(response, extras);
        // The uploaded event now shows as an image of the list.
        if (response instanceof ImageSensorUploadResponse) {
            // A new request is made rather than editing the list in place, so the refreshed rows
            // come from the server.
            requestEvents();
        }
    }

    /**
     * The permissions are looked up on every call, so each row uses those of the customer selected
     * at that moment.
     */
    private PermissionsManager getPermissionsManager() {
        return mAlarmApplication.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
    }
}
