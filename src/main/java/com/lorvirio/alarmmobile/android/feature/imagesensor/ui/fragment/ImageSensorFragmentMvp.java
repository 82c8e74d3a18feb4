/*
 * Inflates both root views hidden and asks the presenter for the camera list on every start.
 * doRefresh asks again, with only the second argument changed. The presenter answers from its
 * request thread by calling showTabsRootView or showNoImageSensorsRootView, and both switch to the
 * UI thread. The sensor rows are not passed in; showSensors reads them from the cached camera list
 * response. The history flag is read by the base class through showHistory. showHistoryButton sets
 * it once and asks the activity to read the fragment's properties again.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.feature.imagesensor.client.ImageSensorClient;
import com.lorvirio.alarmmobile.android.feature.imagesensor.permission.ImageSensorPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorPresenter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.presenter.ImageSensorPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.GetImageSensorCameraListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The image sensor screen opened from the dashboard card: the customer's image sensors under the
 * gallery and uploads tabs, or a "no image sensors" text (with the history button) when there are
 * none. The presenter calls in from the request thread; the views change on the UI thread. What to show is decided by
 * the presenter from the camera list answer.
 */
public class ImageSensorFragmentMvp extends AlarmMvpFragment<ImageSensorClient, ImageSensorView, ImageSensorPresenter> implements ImageSensorView {

    private View mTabsRootView;
    private View mNoImageSensorsRootView;
    private LinearLayout mSensorList;
    /**
     * False until the presenter calls showHistoryButton; nothing here resets it.
     */
    private boolean mShowHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.image_sensor_fragment_mvp, container, false);

        mTabsRootView = view.findViewById(R.id.image_sensor_tabs_root);
        mNoImageSensorsRootView = view.findViewById(R.id.image_sensor_no_sensors_root);
        mSensorList = (LinearLayout) view.findViewById(R.id.image_sensor_list);
        view.findViewById(R.id.image_sensor_gallery_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False opens the gallery mode of the events fragment.
                startNewFragment(ImageSensorEventsFragment.newInstance(false), true);
            }
        });
        view.findViewById(R.id.image_sensor_uploads_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True opens the uploads mode.
                startNewFragment(ImageSensorEventsFragment.newInstance(true), true);
            }
        });

        // Nothing is shown until the presenter has the camera list.
        mTabsRootView.setVisibility(View.GONE);
        mNoImageSensorsRootView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A start passes false as the second argument and a refresh passes true; that is the only
        // difference between the two loads.
        getPresenter().getImageSensorCameraList(getSelectedCustomerId(), false);
    }

    @Override
    public void doRefresh() {
        getPresenter().getImageSensorCameraList(getSelectedCustomerId(), true);
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        // The presenter decides what the menu needs; the menu and inflater given here are not
        // used.
        getPresenter().onCreateOptionsMenu();
    }

    @Override
    public ImageSensorPresenter createPresenter() {
        return new ImageSensorPresenterImpl(getAlarmApplication());
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new ImageSensorPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_images;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public boolean showHistory() {
        return mShowHistory;
    }

    @Override
    public void showHistoryButton() {
        // The guard stops repeated calls from making the activity reread the fragment's properties
        // more than once.
        if (!mShowHistory) {
            mShowHistory = true;
            // The activity reads showHistory again, which now returns true.
            getAlarmActivity().updateForFragmentProperties(this);
        }
    }

    @Override
    public void showProgressIndicator() {
        // Delegates to the base overload with false as its argument.
        showProgressIndicator(false);
    }

    @Override
    public void dismissProgressIndicator() {
        // Ends the progress shown for both a start load and a refresh by clearing the refreshing
        // state.
        clearRefreshing();
    }

    @Override
    public void invalidateOptionsMenu() {
        // The activity can be null once the fragment has left it, since the presenter may call in
        // late.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void showNoImageSensorsRootView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the tabs before showing the empty state, so only one root view is visible.
                mTabsRootView.setVisibility(View.GONE);
                mNoImageSensorsRootView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showTabsRootView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the sensor rows on the UI thread, since they are views.
                showSensors();
            }
        });
    }

    private void showSensors() {
        mNoImageSensorsRootView.setVisibility(View.GONE);
        mTabsRootView.setVisibility(View.VISIBLE);

        // One row per sensor of the camera list the presenter just handled.
        mSensorList.removeAllViews();
        // Reads the cached response by its class. If nothing is cached, the tabs still show but
        // with no sensor rows.
        final GetImageSensorCameraListResponse response = getCachedResponse(GetImageSensorCameraListResponse.class);
        if (response != null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            for (ImageSensorCameraItem camera : response.getImageSensorCameraItems()) {
                final View row = inflater.inflate(R.layout.card_simple_list_row, mSensorList, false);
                ((TextView) row.findViewById(R.id.card_row_name)).setText(camera.getDeviceDescription());
                row.findViewById(R.id.card_row_status).setVisibility(View.GONE);
                row.findViewById(R.id.card_row_icon).setVisibility(View.GONE);
                mSensorList.addView(row);
                // A divider follows every sensor row, including the last one.
                mSensorList.addView(createDivider());
            }
        }
    }
}
