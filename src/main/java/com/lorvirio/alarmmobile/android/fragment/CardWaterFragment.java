/*
 * Renders a dashboard card listing sump pumps, water sensors and water valves from the cached
 * water-list response. It rebuilds every row whenever that response changes or a water-list update
 * arrives. shouldRefreshCard compares the cache with the response held in mLastResponse, and
 * updateUI, run on the UI thread, rebuilds the LinearLayout from that held response. Pumps are
 * sorted into severity buckets, and wet sensors are bucketed by the status of their linked pump.
 * Rows are then appended most severe first, each followed by a divider. Valve rows get a pulse
 * animation and, while a valve id is polled, show the desired state instead of the reported one.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.WaterPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.ProgressPulseAnimation;
import com.lorvirio.alarmmobile.android.webservice.request.GetWaterListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetWaterListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SumpPumpItem;
import com.lorvirio.alarmmobile.android.webservice.response.WaterSensorItem;
import com.lorvirio.alarmmobile.android.webservice.response.WaterValveItem;

import java.util.ArrayList;
import java.util.Set;

public class CardWaterFragment extends AlarmCardFragment implements ReorderableCard {
    /**
     * The card's content view itself, cast in init. All rows and dividers are added directly to
     * it.
     */
    private LinearLayout mWaterList;
    /**
     * The valve row wrappers from the latest rebuild. The list is cleared and refilled on every
     * updateUI.
     */
    private ArrayList<WaterValveViewItem> mWaterValveViewItems;
    /**
     * Assigned in updateUI before any row is inflated. The valve wrapper constructor and the add
     * methods depend on it being set by then.
     */
    private LayoutInflater mInflater;
    /**
     * The last response seen by shouldRefreshCard. updateUI renders from this field, not from the
     * cache directly.
     */
    private GetWaterListResponse mLastResponse;

    /**
     * Wraps one valve row. It inflates the row, registers a pulse animation under the valve id,
     * and fills in the name, status text, glyph and tint from the item.
     */
    private class WaterValveViewItem {
        private View mmRow;
        private TextView mmWaterValveName;
        private ImageView mmWaterValveStatusGlyph;
        private TextView mmWaterValveStatus;
        private WaterValveItem mmWaterValveItem;

        public WaterValveViewItem(WaterValveItem waterValveItem) {
            mmWaterValveItem = waterValveItem;

            mmRow = mInflater.inflate(R.layout.water_item, mWaterList, false);
            mmWaterValveName = (TextView) mmRow.findViewById(R.id.water_name);
            mmWaterValveStatusGlyph = (ImageView) mmRow.findViewById(R.id.water_glyph);
            mmWaterValveStatus = (TextView) mmRow.findViewById(R.id.water_status);
            final ProgressPulseAnimation anim = new ProgressPulseAnimation(mmWaterValveStatusGlyph, mmWaterValveStatus);
            // The animation is registered under the valve id so it can be driven by id. It starts
            // immediately only if that valve is being polled at construction time.
            registerAnimation(waterValveItem.getId(), anim);
            if (isPollingForId(waterValveItem.getId())) {
                anim.start();
            }

            refreshView();
        }

        public void refreshView() {
            int valveState = mmWaterValveItem.getWaterStatus();
            // While the valve is polled, the polling manager's desired state replaces the reported
            // one and the label becomes transitional. For example, reported 3 with desired 2 shows
            // the closing text in the closed color and glyph.
            if (isPollingForId(mmWaterValveItem.getId())) {
                valveState = getApplicationInstance().getUberPollingManager().getDesiredWaterValveState(mmWaterValveItem.getId());
            }
            int statusColor = 0;
            int statusIconRes = 0;
            switch (valveState) {
                case 2: // closed
                    mmWaterValveStatus.setText(isPollingForId(mmWaterValveItem.getId()) ? getString(R.string.closing) : getString(R.string.closed));
                    statusColor = getResources().getColor(R.color.water_valve_closed);
                    statusIconRes = R.drawable.icn_water_valve_closed;
                    break;
                case 3: // open
                    mmWaterValveStatus.setText(isPollingForId(mmWaterValveItem.getId()) ? getString(R.string.opening) : getString(R.string.open));
                    statusColor = getResources().getColor(R.color.water_valve_open);
                    statusIconRes = R.drawable.icn_water_valve_open;
                    break;
                // Any state other than 2 or 3 shows unknown, with the unknown color and icon.
                default:
                    mmWaterValveStatus.setText(getResources().getString(R.string.unknown));
                    statusColor = getResources().getColor(R.color.water_valve_unknown);
                    statusIconRes = R.drawable.icn_water_valve_unknown;
                    break;
            }

            mmWaterValveStatus.setTextColor(statusColor);
            mmWaterValveStatusGlyph.setImageResource(statusIconRes);
            setGlyphTintColor(mmWaterValveStatusGlyph, statusColor);
            mmWaterValveName.setText(mmWaterValveItem.getWaterName());
        }

        public View getRow() {
            return mmRow;
        }
    }

    @Override
    protected void init(View content) {
        // Assumes the content layout's root is a LinearLayout; the cast fails otherwise.
        mWaterList = (LinearLayout) content;
        mWaterValveViewItems = new ArrayList<WaterValveViewItem>();
        // Reset so that the first cached response seen after init counts as a change.
        mLastResponse = null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new WaterPermissionsChecker();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean shouldRefreshCard() {
        boolean hasChanged = true;

        GetWaterListResponse response = getCachedResponse(GetWaterListResponse.class);

        // No cached response yet means there is nothing to draw, so no refresh is requested.
        if (response == null) {
            hasChanged = false;
        } else {
            // The first response seen is stored and reported as changed.
            if (mLastResponse == null) {
                mLastResponse = response;
            } else {
                if (mLastResponse.equals(response)) {
                    //We're in a framework method. No log here
                    hasChanged = false;
                }
                // The field is replaced even when the two responses are equal, so the next
                // comparison uses the newest object.
                mLastResponse = response; //Seems like we should re-set it -even- if our responses are equal
            }
        }
        return hasChanged;
    }

    @Override
    protected void doRefreshCard() {
        // Skips the work when the fragment is detached, since updateUI needs the activity and
        // resources.
        if (isAdded()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_water;
    }

    @Override
    public Class getCardDataClass() {
        return GetWaterListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        if (response instanceof GetWaterListResponse) {

            GetWaterListResponse waterListResponse = (GetWaterListResponse) response;

            // One non-empty list among the three is enough for the card to have data.
            return (waterListResponse.getSumpPumpsList().size() > 0
                    || waterListResponse.getWaterSensorsList().size() > 0
                    || waterListResponse.getWaterValvesList().size() > 0);
        }
        //We're in a framework method. No log here.
        return false;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_water_fragment;
    }

    @Override
    public int getContainerId() {
        return 2113929229;
    }

    @Override
    public int getContainerParentId() {
        return 2097152013;
    }

    @Override
    public int getCardTypeEnum() {
        return 10;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return new WaterFragment();
    }

    @Override
    public boolean isUpdateRelevant(String requestName) {
        // Only updates from the water-list request trigger a refresh, matched by canonical class
        // name.
        return requestName.equals(GetWaterListRequest.class.getCanonicalName());
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle responseBundle) {
        // Posts the refresh to the UI thread whatever thread delivered the update. The card then
        // reads its data from the cache instead of from this argument.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        });
    }

    @Override
    public Set<Integer> getPollingIds() {
        // The valve ids currently being polled, as held by the application's polling manager.
        return getApplicationInstance().getUberPollingManager().getPollingWaterValveIds();
    }

    private void updateUI() {
        if (mLastResponse != null) {

            ArrayList<WaterValveItem> waterValveItems = mLastResponse.getWaterValvesList();
            ArrayList<WaterSensorItem> waterSensorItems = mLastResponse.getWaterSensorsList();
            ArrayList<SumpPumpItem> sumpPumpItems = mLastResponse.getSumpPumpsList();

            // Null lists count as zero. When all three lists are empty the card is hidden and the
            // existing rows are left as they were.
            int totalItemCount = 0;
            if (waterValveItems != null) {
                totalItemCount += waterValveItems.size();
            }

            if (waterSensorItems != null) {
                totalItemCount += waterSensorItems.size();
            }

            if (sumpPumpItems != null) {
                totalItemCount += sumpPumpItems.size();
            }

            if (totalItemCount == 0) {
                toggleCard(false);
            } else {
                // A full rebuild: every row is removed and re-inflated on each update. Rows are
                // then appended in a fixed order: critical pumps, critical wet sensors,
                // possible-issue pumps, possible-issue sensors, then unknown, normal and idle
                // pumps, the optional placeholder, and finally valves.
                mWaterList.removeAllViews();
                mInflater = LayoutInflater.from(getAlarmActivity());

                ArrayList<SumpPumpItem> criticalSumpPumpItems = new ArrayList<SumpPumpItem>();
                ArrayList<SumpPumpItem> possibleIssueSumpPumpItems = new ArrayList<SumpPumpItem>();
                ArrayList<SumpPumpItem> unknownIssueSumpPumpItems = new ArrayList<SumpPumpItem>();
                ArrayList<SumpPumpItem> normalSumpPumpItems = new ArrayList<SumpPumpItem>();
                ArrayList<SumpPumpItem> idleSumpPumpItems = new ArrayList<SumpPumpItem>();

                ArrayList<WaterSensorItem> criticalSumpPumpWaterSensorItems = new ArrayList<WaterSensorItem>();
                ArrayList<WaterSensorItem> possibleIssueSumpPumpWaterSensorItems = new ArrayList<WaterSensorItem>();


                if (sumpPumpItems != null) {
                    // Place the items in the right category
                    for (SumpPumpItem item : sumpPumpItems) {
                        // Each pump gets a glyph and a bucket based on its alert status. Statuses
                        // 4 and 5 share the critical bucket, and any unrecognised value goes to
                        // the unknown bucket and is logged. The glyph is stored on the item so
                        // that initSumpPumpRow can read it back.
                        switch (item.getSumpPumpAlertStatus()) {
                            case 1: // idle
                                item.setWaterGlyph(R.drawable.icn_sumppump_idle);
                                idleSumpPumpItems.add(item);
                                break;
                            case 2: // normal operation
                                item.setWaterGlyph(R.drawable.icn_sumppump_running);
                                normalSumpPumpItems.add(item);
                                break;
                            case 3: // possible issue
                                item.setWaterGlyph(R.drawable.icn_sumppump_running_critical);
                                possibleIssueSumpPumpItems.add(item);
                                break;
                            case 4: // critical
                            case 5:
                                item.setWaterGlyph(R.drawable.icn_sumppump_critical);
                                criticalSumpPumpItems.add(item);
                                break;
                            default:
                                item.setWaterGlyph(R.drawable.icn_help);
                                unknownIssueSumpPumpItems.add(item);

                                AlarmLogger.d("SumpPumpItem with status UNKNOWN has been detected. "
                                        + "Water name: " + item.getWaterName() + " | id: " + item.getId());
                                break;
                        }
                    }
                }



                /*
                 * Positive logic for the icons if there is a sumpPump -> Lookup the associated WaterSensor and display the SumpPump's status
                 * Water Sensors w/o associated sump pumps -> display them in separate icons
                 */

                if (waterSensorItems != null) {
                    // Links a sensor to the first pump whose associated water sensor device id
                    // equals the sensor's id. When several pumps match, the first one wins.
                    for (WaterSensorItem waterSensorItem : waterSensorItems) {
                        SumpPumpItem associatedSumpPump = null;

                        for (SumpPumpItem sumpPumpItem : sumpPumpItems) {
                            if (waterSensorItem.getId() == sumpPumpItem.getAssociatedWaterSensorDeviceId()) {
                                associatedSumpPump = sumpPumpItem;
                                break;
                            }
                        }

                        // 3 = wet
                        if (waterSensorItem.getWaterStatus() == 3) {

                            // A wet sensor is bucketed by its pump. Status 3 gives possible issue,
                            // and every other pump status, including idle and normal, gives
                            // critical. A wet sensor with no pump is critical as well. Dry sensors
                            // only get a glyph and get no row of their own.
                            if (associatedSumpPump != null) {
                                switch (associatedSumpPump.getSumpPumpAlertStatus()) {
                                    case 3:
                                        possibleIssueSumpPumpWaterSensorItems.add(waterSensorItem);
                                        break;
                                    case 4:
                                    case 5:
                                    default:
                                        criticalSumpPumpWaterSensorItems.add(waterSensorItem);
                                }
                            } else {
                                criticalSumpPumpWaterSensorItems.add(waterSensorItem);
                            }
                            waterSensorItem.setWaterGlyph(R.drawable.icn_water_sensor_wet);
                        } else {
                            waterSensorItem.setWaterGlyph(R.drawable.icn_water_sensor_dry);
                        }
                    }
                }

                // Add the sump pump + no associated water sensor items first (Critical)
                addSumpPumpItems(criticalSumpPumpItems);

                // Add the water sensor items
                addActivatedWaterSensorItems(criticalSumpPumpWaterSensorItems, R.color.sump_pump_critical);

                // Add the sump pump + no associated water sensor items (Possible Issue)
                addSumpPumpItems(possibleIssueSumpPumpItems);

                // Add the water sensor items
                addActivatedWaterSensorItems(possibleIssueSumpPumpWaterSensorItems, R.color.sump_pump_possible_issue);

                // Add the other sump pump items (Unknown Status)
                addSumpPumpItems(unknownIssueSumpPumpItems);

                // Add the other sump pump items (Normal Operation)
                addSumpPumpItems(normalSumpPumpItems);

                // Add the other sump pump items (Idle)
                addSumpPumpItems(idleSumpPumpItems);

                // If there are water sensors w/o any system in alarm and the user has water sensors deployed
                // then add a not currently active row
                if (((criticalSumpPumpWaterSensorItems.size() + possibleIssueSumpPumpWaterSensorItems.size()) < 1)
                        && (waterSensorItems.size() > 0)) {
                    // Reached when no sensor is wet but at least one sensor exists. A single
                    // placeholder row then stands in for all the sensors, after the pump rows.
                    addNoWaterSensorItems();
                }

                // Add water valve items
                mWaterValveViewItems.clear();
                // The wrappers are rebuilt on each update, so each one re-registers its animation
                // and re-reads the polling state. Valve rows always come last.
                for (WaterValveItem item : waterValveItems) {
                    mWaterValveViewItems.add(new WaterValveViewItem(item));
                }

                if (mWaterValveViewItems.size() > 0) {
                    addWaterValveItems(mWaterValveViewItems);
                }
            }
        }
    }

    /**
     * Inflates one row per pump in list order, with a divider after each. A null or empty list
     * adds nothing.
     */
    private void addSumpPumpItems(ArrayList<SumpPumpItem> sumpPumpItems) {
        if (sumpPumpItems != null) {
            if (sumpPumpItems.size() > 0) {
                for (SumpPumpItem sumpPumpItem : sumpPumpItems) {
                    View row = mInflater.inflate(R.layout.water_item, mWaterList, false);
                    initSumpPumpRow(row, sumpPumpItem);
                    mWaterList.addView(row);
                    mWaterList.addView(createDivider());
                }
            }
        }
    }

    /**
     * All rows in one call share a tint and the active label. statusColor is a color resource id,
     * which initWaterSensorRow resolves.
     */
    private void addActivatedWaterSensorItems(ArrayList<WaterSensorItem> waterSensorItems, int statusColor) {
        if (waterSensorItems != null) {
            if (waterSensorItems.size() > 0) {
                for (WaterSensorItem waterSensorItem : waterSensorItems) {
                    View row = mInflater.inflate(R.layout.water_item, mWaterList, false);
                    initWaterSensorRow(row, waterSensorItem.getWaterName(), waterSensorItem.getWaterGlyph(), statusColor);
                    mWaterList.addView(row);
                    mWaterList.addView(createDivider());
                }
            }
        }
    }

    /**
     * A placeholder row built from the same item layout. It hides the name and status, shows the
     * no-sensors text, and leaves the glyph as the layout defines it.
     */
    private void addNoWaterSensorItems() {
        View row = mInflater.inflate(R.layout.water_item, mWaterList, false);

        TextView waterName = (TextView) row.findViewById(R.id.water_name);
        ImageView waterGlyph = (ImageView) row.findViewById(R.id.water_glyph);
        TextView waterStatus = (TextView) row.findViewById(R.id.water_status);
        TextView noWaterSensors = (TextView) row.findViewById(R.id.water_no_sensors_text);

        waterName.setVisibility(View.GONE);
        waterStatus.setVisibility(View.GONE);

        noWaterSensors.setVisibility(View.VISIBLE);

        mWaterList.addView(row);
        mWaterList.addView(createDivider());
    }

    /**
     * Adds the rows the wrappers already inflated, so no new inflation happens here.
     */
    private void addWaterValveItems(ArrayList<WaterValveViewItem> waterValveViewItems) {
        if (waterValveViewItems != null) {
            if (waterValveViewItems.size() > 0) {
                for (WaterValveViewItem waterValveViewItem : waterValveViewItems) {
                    View row = waterValveViewItem.getRow();
                    mWaterList.addView(row);
                    mWaterList.addView(createDivider());
                }
            }
        }
    }

    private void initSumpPumpRow(View row, SumpPumpItem sumpPumpItem) {
        ImageView glyph = (ImageView) row.findViewById(R.id.water_glyph);
        TextView waterName = (TextView) row.findViewById(R.id.water_name);
        TextView itemStatus = (TextView) row.findViewById(R.id.water_status);

        // The starting value for statusColor. Every switch branch then replaces it.
        int defaultColor = getResources().getColor(R.color.card_text_color);
        int statusColor = defaultColor;

        glyph.setImageResource(sumpPumpItem.getWaterGlyph());

        // Text and tint are derived again from the alert status. Status 1 shows the
        // critical-issue-off text in the idle color, and unknown values are logged a second time,
        // after the log written during sorting.
        switch (sumpPumpItem.getSumpPumpAlertStatus()) {
            case 1:
                itemStatus.setText(getResources().getString(R.string.sump_pump_alert_critical_issue_off));
                statusColor = getResources().getColor(R.color.sump_pump_idle);
                break;
            case 2:
                itemStatus.setText(getResources().getString(R.string.sump_pump_alert_normal_operation));
                statusColor = getResources().getColor(R.color.sump_pump_normal);
                break;
            case 3:
                itemStatus.setText(getResources().getString(R.string.sump_pump_alert_possible_issue));
                statusColor = getResources().getColor(R.color.sump_pump_possible_issue);
                break;
            case 4:
            case 5:
                itemStatus.setText(getResources().getString(R.string.sump_pump_alert_critical_issue));
                statusColor = getResources().getColor(R.color.sump_pump_critical);
                break;
            default:
                itemStatus.setText(getResources().getString(R.string.unknown));
                statusColor = getResources().getColor(R.color.sump_pump_unknown);

                AlarmLogger.d("SumpPumpItem with status UNKNOWN has been detected. "
                        + "Water name: " + sumpPumpItem.getWaterName() + " | id: " + sumpPumpItem.getId());
                break;
        }

        waterName.setText(sumpPumpItem.getWaterName());
        setGlyphTintColor(glyph, statusColor);
        itemStatus.setTextColor(statusColor);
    }

    /**
     * glyphResource is the drawable stored on the sensor during sorting. statusColor is resolved
     * to a color twice, once for the glyph tint and once for the text.
     */
    private void initWaterSensorRow(View row, String name, int glyphResource, int statusColor) {
        TextView waterName = (TextView) row.findViewById(R.id.water_name);
        ImageView glyph = (ImageView) row.findViewById(R.id.water_glyph);
        TextView itemStatus = (TextView) row.findViewById(R.id.water_status);

        glyph.setImageResource(glyphResource);
        setGlyphTintColor(glyph, getResources().getColor(statusColor));

        waterName.setText(name);
        itemStatus.setText(getResources().getString(R.string.water_sensor_status_active));
        itemStatus.setTextColor(getResources().getColor(statusColor));
    }
}
