/*
 * Lists the selected customer's cameras that accept mobile resolution commands and lets the user
 * set each camera's stream resolution. onStart draws any cached GetCameraListResponse at once,
 * then always queues a fresh CameraListRequest, whose response reaches doHandleUpdate and
 * updateCameras. showCameras rebuilds every row from mCameras and the session string. A tapped row
 * opens a single-choice dialog that carries the camera's MAC in its extra arguments. A positive
 * result comes back to onDialogFinished, which writes the new session string with setResolution
 * and redraws. Dialog positions map to stored values through the parallel RESOLUTION_VALUES and
 * RESOLUTION_NAMES arrays.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VideoResolutionMap;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.CameraListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;

import java.util.ArrayList;

/**
 * Video settings: the resolution each camera streams to this phone at, automatic (by connection),
 * low or high. Only cameras that take resolution commands are listed. The choice is kept in the
 * session as "MAC=resolution;MAC=resolution", the form VideoResolutionMap reads.
 */
public class VideoSettingsFragment extends AlarmFragment
{
    /**
     * Marks results of the resolution dialog; results with any other code go to the base class.
     */
    private static final int DIALOG_REQUEST_CODE_RESOLUTION = 0;

    // Stored values in the order of the dialog choices: automatic, low, high.
    private static final int[] RESOLUTION_VALUES = {-1, 1, 2};
    /**
     * Index i here names the value RESOLUTION_VALUES[i], so both arrays must keep the same length
     * and order.
     */
    private static final int[] RESOLUTION_NAMES = {
            R.string.video_settings_resolution_automatic,
            R.string.video_settings_resolution_low,
            R.string.video_settings_resolution_high};

    private SwipeRefreshLayout mSwipeRefreshView;
    private LinearLayout mCameraList;
    private TextView mNoCamerasText;

    /**
     * Replaced, not cleared, on each update; empty until the first list arrives.
     */
    private ArrayList<CameraListItem> mCameras = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base class's view is not used; this screen inflates the shared device list layout
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.device_list_fragment, container, false);
        mSwipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.device_list_swipe_refresh_view);
        mCameraList = (LinearLayout) view.findViewById(R.id.device_list_layout);
        mNoCamerasText = (TextView) view.findViewById(R.id.device_list_empty_text);
        mNoCamerasText.setText(R.string.video_settings_no_cameras);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The cached list gives rows at once; doRefresh still runs so they are brought up to date.
        GetCameraListResponse response = getCachedResponse(GetCameraListResponse.class);
        if (response != null)
        {
            updateCameras(response);
        }
        doRefresh();
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new PermissionsChecker()
        {
            @Override
            public boolean hasSufficientPermissions(PermissionsManager permissionsManager)
            {
                return permissionsManager.hasReadPermissions(PermissionEnum.VIEW_CHANGE_CAMERA_SETTINGS);
            }
        };
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.video_settings;
    }

    @Override
    public boolean showBackArrow()
    {
        return true;
    }

    @Override
    public boolean canRefresh()
    {
        return true;
    }

    @Override
    public SwipeRefreshLayout getRefreshableView()
    {
        return mSwipeRefreshView;
    }

    @Override
    public void doRefresh()
    {
        CameraListRequest request = new CameraListRequest(getSelectedCustomerId());
        // The response comes back through doHandleUpdate because isUpdateRelevant matches this
        // request class.
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        return CameraListRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData)
    {
        if (response instanceof GetCameraListResponse)
        {
            updateCameras((GetCameraListResponse) response);
        }
        // Refreshing stops for any response, whether or not it was a camera list.
        clearRefreshing();
    }

    @Override
    public void onRetryDialogCanceled(String requestClass)
    {
        clearRefreshing();
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == DIALOG_REQUEST_CODE_RESOLUTION && resultCode == AlarmDialogFragmentNew.RESULT_POSITIVE)
        {
            // The dialog returns the chosen index under this key; the value is -1 when none came
            // back.
            int selected = data.getIntExtra("selected_single_choice_item", -1);
            Bundle extraArgs = data.getBundleExtra("extra_args");
            // The range check keeps the array lookup in bounds. For example, index 2 stores 2
            // (high), and index 0 stores -1, which removes the camera's entry.
            if (selected >= 0 && selected < RESOLUTION_VALUES.length && extraArgs != null)
            {
                setResolution(extraArgs.getString("MAC_ADDRESS"), RESOLUTION_VALUES[selected]);
                showCameras();
            }
        }
        else
        {
            // Negative and canceled results of the resolution dialog also reach this branch, since
            // only a positive result is handled above.
            super.onDialogFinished(requestCode, resultCode, data);
        }
    }

    private void updateCameras(GetCameraListResponse response)
    {
        mCameras = new ArrayList<>();
        // A null camera list leaves mCameras empty, so the no-cameras text shows.
        if (response.getCameraList() != null)
        {
            for (CameraListItem camera : response.getCameraList())
            {
                if (camera.supportsMobileResolutionCommands())
                {
                    mCameras.add(camera);
                }
            }
        }
        showCameras();
    }

    private void showCameras()
    {
        // All rows are removed first so a redraw never duplicates them.
        mCameraList.removeAllViews();

        // The session string is parsed once per redraw and then read for each camera by MAC
        // address.
        VideoResolutionMap resolutionMap = new VideoResolutionMap(getApplicationInstance().getSessionInfoAdapter().getVideoResolutions());
        for (final CameraListItem camera : mCameras)
        {
            // A stored value not found in RESOLUTION_VALUES falls back to position 0, automatic.
            final int position = getResolutionPosition(resolutionMap.getResolution(camera.getMacAddress()));

            View row = LayoutInflater.from(getContext()).inflate(R.layout.basic_settings_layout, mCameraList, false);
            ((TextView) row.findViewById(R.id.settings_title)).setText(camera.getCameraDescription());
            ((TextView) row.findViewById(R.id.settings_subtitle)).setText(RESOLUTION_NAMES[position]);
            row.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position captured at draw time preselects the dialog; it stays current
                    // because every change redraws the rows.
                    showResolutionDialog(camera, position);
                }
            });

            mCameraList.addView(row);
            mCameraList.addView(createDivider());
        }

        mNoCamerasText.setVisibility(mCameras.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showResolutionDialog(CameraListItem camera, int selectedPosition)
    {
        String[] names = new String[RESOLUTION_NAMES.length];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = getString(RESOLUTION_NAMES[i]);
        }

        Bundle extraArgs = new Bundle();
        // The MAC address travels in the extra arguments and comes back with the dialog result,
        // which is how onDialogFinished knows the camera.
        extraArgs.putString("MAC_ADDRESS", camera.getMacAddress());

        showFragmentDialog(new AlarmDialogFragmentNew.Builder(this, DIALOG_REQUEST_CODE_RESOLUTION)
                .title(camera.getCameraDescription())
                .singleChoiceItems(names)
                .setSelectedSingleChoiceItem(selectedPosition)
                .extraArgs(extraArgs)
                .positiveButton(R.string.generic_dialog_dismiss)
                .negativeButton(R.string.generic_dialog_cancel_button_negative)
                .build());
    }

    private static int getResolutionPosition(int resolution)
    {
        for (int i = 0; i < RESOLUTION_VALUES.length; i++)
        {
            if (RESOLUTION_VALUES[i] == resolution)
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rewrites the stored list with this camera's entry replaced; automatic (-1) removes the entry.
     */
    private void setResolution(String macAddress, int resolution)
    {
        // Without a MAC address the stored list is left as it is.
        if (StringUtils.isNullOrEmpty(macAddress))
        {
            return;
        }

        StringBuilder resolutions = new StringBuilder();
        String stored = getApplicationInstance().getSessionInfoAdapter().getVideoResolutions();
        if (!StringUtils.isNullOrEmpty(stored))
        {
            for (String entry : stored.split(";"))
            {
                int separator = entry.lastIndexOf('=');
                // Entries without '=' or with an empty key are dropped, as is this camera's old
                // entry. With stored "AA=1;BB=2", setting AA to 2 keeps "BB=2" and then appends,
                // giving "BB=2;AA=2"; setting BB to -1 gives "AA=1".
                if (separator > 0 && !entry.substring(0, separator).equals(macAddress))
                {
                    appendEntry(resolutions, entry);
                }
            }
        }

        if (resolution != -1)
        {
            appendEntry(resolutions, macAddress + "=" + resolution);
        }

        getApplicationInstance().getSessionInfoAdapter().setVideoResolutions(resolutions.toString());
    }

    private static void appendEntry(StringBuilder resolutions, String entry)
    {
        // A semicolon goes only between entries, never at the start.
        if (resolutions.length() > 0)
        {
            resolutions.append(';');
        }
        resolutions.append(entry);
    }
}
