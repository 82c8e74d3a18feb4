/*
 * One class serves both the gallery and the uploads, and the "UPLOADS" argument picks the
 * presenter, the presenter key and the title. onStart asks the presenter to load. The presenter
 * answers through showEvents from its request thread, and the rows are rebuilt on the UI thread.
 * The filter button and row clicks go to the presenter. The presenter opens dialogs through
 * showFilterDialog or showUploadImageDialog, and their results come back through onDialogFinished,
 * which hands them to the presenter. Row clicks cast the presenter to the gallery or uploads
 * interface, so each row kind must only appear in its matching mode.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.BaseImageSensorClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.permission.ImageSensorPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.BaseImageSensorPresenter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorGalleryPresenter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorGalleryPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorUploadsPresenter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorUploadsPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.ImageGalleryAdapterItem;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.UploadsAdapterItem;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.BaseEventHistoryAdapterItem;

import java.util.List;

/**
 * The gallery or the uploads of the image sensors (the "UPLOADS" argument tells which), opened
 * from the image sensor screen: one row per image event of the filter's time frame.
 */
public class ImageSensorEventsFragment extends AlarmMvpFragment<BaseImageSensorClient, ImageSensorEventsView, BaseImageSensorPresenter> implements ImageSensorEventsView {

    private static final String KEY_UPLOADS = "UPLOADS";
    private static final String KEY_EVENT_ID = "EVENT_ID";
    /**
     * Request codes tell the filter and upload dialogs apart when their results arrive in
     * onDialogFinished.
     */
    private static final int REQUEST_FILTER = 1;
    private static final int REQUEST_UPLOAD = 2;

    private LinearLayout mList;
    private TextView mEmptyText;

    public static ImageSensorEventsFragment newInstance(boolean uploads) {
        ImageSensorEventsFragment fragment = new ImageSensorEventsFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_UPLOADS, uploads);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing arguments read as false, so the fragment falls back to gallery mode.
     */
    private boolean isUploads() {
        return getArguments() != null && getArguments().getBoolean(KEY_UPLOADS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.image_sensor_events_fragment, container, false);
        mList = (LinearLayout) view.findViewById(R.id.image_sensor_events_list);
        mEmptyText = (TextView) view.findViewById(R.id.image_sensor_events_empty);
        view.findViewById(R.id.image_sensor_events_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().filterClicked();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the presenter to load every time the fragment starts, including when it comes back
        // from the details screen.
        getPresenter().onStartCalled();
    }

    @Override
    public void showEvents(final List<BaseEventHistoryAdapterItem> items) {
        // The presenter calls in from the request thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRows(items);
            }
        });
    }

    private void showRows(List<BaseEventHistoryAdapterItem> items) {
        // Clears the old rows first, so a later showEvents replaces the list instead of adding to
        // it.
        mList.removeAllViews();
        // The empty text shows only for an empty list, in which case the loop adds no rows.
        mEmptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final BaseEventHistoryAdapterItem item : items) {
            final View row = inflater.inflate(R.layout.card_simple_list_row, mList, false);
            final TextView name = (TextView) row.findViewById(R.id.card_row_name);
            final TextView status = (TextView) row.findViewById(R.id.card_row_status);
            final ImageView icon = (ImageView) row.findViewById(R.id.card_row_icon);
            if (item instanceof UploadsAdapterItem && ((UploadsAdapterItem) item).getType() == 1) {
                // A date row over the day's events.
                name.setText(StringUtils.getHistoryDateFormatted(getContext(), ((UploadsAdapterItem) item).getEventDate().getTime()));
                status.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            } else if (item instanceof UploadsAdapterItem) {
                final UploadsAdapterItem upload = (UploadsAdapterItem) item;
                name.setText(upload.getEventHistoryItem().getDeviceDescription() + "  " + upload.getEventDescription());
                status.setText(upload.getEventTime());
                icon.setImageResource(upload.getGlyph());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ImageSensorUploadsPresenter) getPresenter()).eventItemClicked(upload);
                    }
                });
            } else {
                name.setText(item.getEventHistoryItem().getDeviceDescription() + "  " + item.getEventHistoryItem().getEventDescription());
                status.setText(item.getEventDateFormatted());
                icon.setImageResource(R.drawable.image_sensor_stub);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ImageSensorGalleryPresenter) getPresenter()).galleryImageItemClicked((ImageGalleryAdapterItem) item);
                    }
                });
            }
            mList.addView(row);
            // A divider follows every row, including the last one.
            mList.addView(createDivider());
        }
    }

    @Override
    public void showFilterDialog(int timeFrameType) {
        // Passes this fragment's listener tag and REQUEST_FILTER, so the dialog's result comes
        // back to onDialogFinished here.
        showFragmentDialog(DialogFactory.buildImageSensorFilterDialog(timeFrameType, getListenerTag(), REQUEST_FILTER));
    }

    @Override
    public void showImageDetails(BaseEventHistoryAdapterItem item) {
        startNewFragment(ImageSensorDetailsFragmentMvp.newInstance(item, getContext()), true);
    }

    @Override
    public void showUploadImageDialog(BaseEventHistoryAdapterItem item) {
        Bundle args = new Bundle();
        // The correlated id rides in the dialog's arguments and comes back in the result's
        // "extra_args", so onDialogFinished knows which event to upload.
        args.putLong(KEY_EVENT_ID, item.getCorrelatedId());
        String message = getString(R.string.image_sensor_upload_message, item.getEventHistoryItem().getDeviceDescription(),
                StringUtils.getImageSensorDetailDateFormatted(getContext(), item.getEventHistoryItem().getEventDateParsed().getTime()));
        showFragmentDialog(DialogFactory.buildUploadImageDialog(this, message, args, REQUEST_UPLOAD));
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        // Only result 1 is acted on, for either dialog.
        if (requestCode == REQUEST_FILTER && resultCode == 1) {
            getPresenter().filterDialogApplyClicked();
        } else if (requestCode == REQUEST_UPLOAD && resultCode == 1) {
            ((ImageSensorUploadsPresenter) getPresenter()).onUploadImageDialogSuccess(
                    data.getBundleExtra("extra_args").getLong(KEY_EVENT_ID));
        } else {
            // Any other result, or any other request code, goes to the base class.
            super.onDialogFinished(requestCode, resultCode, data);
        }
    }

    @Override
    public BaseImageSensorPresenter createPresenter() {
        // Chosen once from the argument; the presenter type must match the casts made in the row
        // click handlers.
        return isUploads() ? new ImageSensorUploadsPresenterImpl(getAlarmApplication())
                : new ImageSensorGalleryPresenterImpl(getAlarmApplication());
    }

    /**
     * The gallery and the uploads each keep their own presenter.
     */
    @Override
    public String getPresenterKey() {
        // For example, a base key K becomes K plus "Gallery" or K plus "Uploads", so opening one
        // mode never reuses the other mode's presenter.
        return super.getPresenterKey() + (isUploads() ? "Uploads" : "Gallery");
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new ImageSensorPermissionsChecker();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public void doRefresh() {
        // A refresh is handled entirely by the presenter, which answers through showEvents as a
        // normal load does.
        getPresenter().doRefreshCalled();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        // The title follows the same argument as the presenter choice.
        return isUploads() ? R.string.image_sensor_uploads : R.string.image_sensor_gallery;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }
}
