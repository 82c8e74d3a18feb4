/*
 * Shows every water valve, water sensor and sump pump of the selected customer as a row with a
 * glyph, a status text and a color. onStart draws any cached GetWaterListResponse at once, then
 * always queues a fresh GetWaterListRequest. That response reaches doHandleUpdate, which rebuilds
 * the list through updateWaterDevices and stops the refresh. updateWaterDevices turns each item's
 * status code into a glyph, text and color and hands them to addRow, valves first, then sensors,
 * then sump pumps. Polling covers water valve ids only.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.WaterPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.GetWaterListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetWaterListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SumpPumpItem;
import com.lorvirio.alarmmobile.android.webservice.response.WaterSensorItem;
import com.lorvirio.alarmmobile.android.webservice.response.WaterValveItem;

import java.util.Set;

/**
 * Water screen: one row per water valve, water sensor and sump pump with its current state.
 */
public class WaterFragment extends AlarmFragment {

    private SwipeRefreshLayout mSwipeRefreshView;
    private LinearLayout mWaterList;
    private TextView mNoWaterDevicesText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is not used; the shared device list layout is inflated instead.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.device_list_fragment, container, false);
        mSwipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.device_list_swipe_refresh_view);
        mWaterList = (LinearLayout) view.findViewById(R.id.device_list_layout);
        mNoWaterDevicesText = (TextView) view.findViewById(R.id.device_list_empty_text);
        // Set once here; updateWaterDevices decides whether it is visible.
        mNoWaterDevicesText.setText(R.string.no_water_devices_found);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cached data gives rows before the network answers; doRefresh runs either way.
        GetWaterListResponse response = getCachedResponse(GetWaterListResponse.class);
        if (response != null) {
            updateWaterDevices(response);
        }
        doRefresh();
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new WaterPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_water;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public SwipeRefreshLayout getRefreshableView() {
        return mSwipeRefreshView;
    }

    @Override
    public void doRefresh() {
        GetWaterListRequest request = new GetWaterListRequest(getSelectedCustomerId());
        // The response returns through doHandleUpdate because isUpdateRelevant matches this
        // request class.
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        return GetWaterListRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if (response instanceof GetWaterListResponse) {
            updateWaterDevices((GetWaterListResponse) response);
        }
        // Refreshing stops for any response, including ones of another type.
        clearRefreshing();
    }

    @Override
    public void onRetryDialogCanceled(String requestClass) {
        // A canceled retry also ends the refresh state.
        clearRefreshing();
    }

    @Override
    public Set<Integer> getPollingIds() {
        // Only water valve ids are given for polling; sensors and sump pumps are not in this set.
        return getApplicationInstance().getUberPollingManager().getPollingWaterValveIds();
    }

    private void updateWaterDevices(GetWaterListResponse response) {
        // Rows are removed first, so repeated updates replace the list instead of adding to it.
        mWaterList.removeAllViews();

        for (WaterValveItem valve : response.getWaterValvesList()) {
            // Valve states: 2 closed, 3 open, anything else unknown.
            switch (valve.getWaterStatus()) {
                case 2:
                    addRow(valve.getWaterName(), R.drawable.icn_water_valve_closed, getString(R.string.closed), R.color.water_valve_closed);
                    break;
                case 3:
                    addRow(valve.getWaterName(), R.drawable.icn_water_valve_open, getString(R.string.open), R.color.water_valve_open);
                    break;
                default:
                    addRow(valve.getWaterName(), R.drawable.icn_water_valve_unknown, getString(R.string.unknown), R.color.water_valve_unknown);
                    break;
            }
        }

        for (WaterSensorItem sensor : response.getWaterSensorsList()) {
            // Sensor status 3 is wet.
            if (sensor.getWaterStatus() == 3) {
                // A wet sensor uses the sump pump critical color.
                addRow(sensor.getWaterName(), R.drawable.icn_water_sensor_wet, getString(R.string.water_sensor_wet), R.color.sump_pump_critical);
            } else {
                // Every sensor status other than 3, unknown ones included, is shown as dry.
                addRow(sensor.getWaterName(), R.drawable.icn_water_sensor_dry, getString(R.string.water_sensor_dry), R.color.card_text_color);
            }
        }

        for (SumpPumpItem sumpPump : response.getSumpPumpsList()) {
            // Alert status 1 shows the idle glyph with the critical-issue-off text, 2 normal
            // operation, and 3 possible issue. Statuses 4 and 5 share the critical issue row, and
            // any other value gets the help glyph with unknown.
            switch (sumpPump.getSumpPumpAlertStatus()) {
                case 1:
                    addRow(sumpPump.getWaterName(), R.drawable.icn_sumppump_idle, getString(R.string.sump_pump_alert_critical_issue_off), R.color.sump_pump_idle);
                    break;
                case 2:
                    addRow(sumpPump.getWaterName(), R.drawable.icn_sumppump_running, getString(R.string.sump_pump_alert_normal_operation), R.color.sump_pump_normal);
                    break;
                case 3:
                    addRow(sumpPump.getWaterName(), R.drawable.icn_sumppump_running_critical, getString(R.string.sump_pump_alert_possible_issue), R.color.sump_pump_possible_issue);
                    break;
                case 4:
                case 5:
                    addRow(sumpPump.getWaterName(), R.drawable.icn_sumppump_critical, getString(R.string.sump_pump_alert_critical_issue), R.color.sump_pump_critical);
                    break;
                default:
                    addRow(sumpPump.getWaterName(), R.drawable.icn_help, getString(R.string.unknown), R.color.card_text_color);
                    break;
            }
        }

        // The empty text shows only when all three lists are empty; the lists, not the rows drawn,
        // decide this.
        boolean isEmpty = response.getWaterValvesList().isEmpty() && response.getWaterSensorsList().isEmpty()
                && response.getSumpPumpsList().isEmpty();
        mNoWaterDevicesText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void addRow(String name, int glyphRes, String status, int colorRes) {
        // Inflated against mWaterList for its layout parameters, but not attached until addView
        // below.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.water_item, mWaterList, false);
        TextView nameView = (TextView) row.findViewById(R.id.water_name);
        ImageView glyph = (ImageView) row.findViewById(R.id.water_glyph);
        TextView statusView = (TextView) row.findViewById(R.id.water_status);

        // One resolved color tints both the glyph and the status text, so the two always match.
        int color = getResources().getColor(colorRes);
        nameView.setText(name);
        glyph.setImageResource(glyphRes);
        setGlyphTintColor(glyph, color);
        statusView.setText(status);
        statusView.setTextColor(color);

        mWaterList.addView(row);
        // Each row is followed by a divider, the last one included.
        mWaterList.addView(createDivider());
    }
}
