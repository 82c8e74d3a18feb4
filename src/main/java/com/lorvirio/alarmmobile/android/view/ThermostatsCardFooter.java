/*
 * Builds a card footer that lists each thermostat with its paired remote temperature sensors,
 * followed by a section for sensors paired to nothing. The constructor inflates a header view and
 * a content view once and keeps a reference to the inner list, which updateUi rebuilds from
 * scratch on each call. Dividers separate the thermostat groups, and the trailing one is removed
 * when no unpaired section follows. The card reaches both views through getHeader and getContent,
 * and onOpen forwards opening to the footer listener when one is set.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.TemperatureSensorViewHolder;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.util.ViewUtils;
import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.ArrayList;

/**
 * A custom {@link BaseCardFooter} for Thermostats
 */
public class ThermostatsCardFooter extends BaseCardFooter implements CardFooter {

    private LinearLayout mCardFooterHeader;
    private LinearLayout mCardFooterContent;
    private LinearLayout mFooterContentList;
    private Context mContext;

    /**
     * Creates a ThermostatCardFooter
     *
     * @param context      Context of this object
     * @param headerLayout Container used to hold the header layout view
     */
    public ThermostatsCardFooter(Context context, ViewGroup headerLayout) {
        super();
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated against the header container so its layout params resolve, but left unattached
        // to it.
        mCardFooterHeader = (LinearLayout) inflater.inflate(R.layout.card_footer_tab_rotating_arrow_layout, headerLayout, false);

        // Inflated with no parent, so the root's XML layout params are not applied at this point.
        mCardFooterContent = (LinearLayout) inflater.inflate(R.layout.card_thermostats_footer_content_layout, null);

        mFooterContentList = (LinearLayout) mCardFooterContent.findViewById(R.id.footer_content_list);
    }

    /**
     * Updates the RTS and Thermostat information displayed in the footer.
     */
    public void updateUi(ArrayList<ThermostatItem> thermostatItems, ArrayList<RemoteTemperatureSensorItem> rtsItems){
        // Both lists must be non-null because the for-each loops dereference them. Earlier rows
        // are cleared first so repeated calls do not stack up.
        mFooterContentList.removeAllViews();
        mFooterContentList.addView( createDivider());
        boolean showHeaderForUnpairedRTS = true;
        for(ThermostatItem thermostatItem : thermostatItems) {
            // Display Paired RTS under thermostat
            mFooterContentList.addView(getThermostatRtsView(thermostatItem));

            for (RemoteTemperatureSensorItem rtsItem : rtsItems) {
                // Only sensors whose paired id equals this thermostat's id are listed here. A
                // sensor paired to an id that is neither among thermostatItems nor -1 appears
                // nowhere.
                if (rtsItem.getPairedDeviceId() == thermostatItem.getId()) {
                    boolean isRtsSelected = false;
                    if (thermostatItem.getSelectedRemoteTemperatureSensorIdsList().contains(rtsItem.getDeviceId())) {
                        isRtsSelected = true;
                    }
                    mFooterContentList.addView(getRtsView(rtsItem, isRtsSelected));
                }
            }

            mFooterContentList.addView(createDivider());
        }

        // Display unpaired RTS in their own section
        for( RemoteTemperatureSensorItem rtsItem : rtsItems ){
            // -1 marks a sensor with no paired thermostat. The section header is added once, just
            // before the first such sensor.
            if( rtsItem.getPairedDeviceId() == -1){
                if(showHeaderForUnpairedRTS) {
                    mFooterContentList.addView( getUnpairedRtsHeaderView() );
                    showHeaderForUnpairedRTS = false;
                }
                mFooterContentList.addView( getRtsView( rtsItem, false));
            }
        }

        // Still true means no unpaired section was drawn, so the last child is a divider. Example:
        // two thermostats give divider, T1 rows, divider, T2 rows, divider, and the last divider
        // goes. With no thermostats and no unpaired sensors, the lone leading divider is removed
        // and the list ends empty.
        if(showHeaderForUnpairedRTS){
            // We have a divider left over from the thermostat section, remove it
            mFooterContentList.removeViewAt( mFooterContentList.getChildCount() - 1);
        }
    }

    private View getThermostatRtsView(ThermostatItem thermostatItem){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.thermostats_card_temp_sensor_thermsotat_view_layout, mFooterContentList, false);
        ( (TextView)view.findViewById(R.id.thermostat_name)).setText(thermostatItem.getThermostatName());
        TextView thermostatTemp = ( (TextView)view.findViewById(R.id.thermostat_temp));
        thermostatTemp.setText(ThermostatUtils.formatSetpointWithStepValue(thermostatItem.getCurrentTemperature(), thermostatItem.getSetpointStepValue(), true, mContext.getResources()));

        return view;
    }

    private View getRtsView( RemoteTemperatureSensorItem rtsItem, boolean rtsSelected){
        TemperatureSensorViewHolder viewHolder = new TemperatureSensorViewHolder( (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.remote_temperature_sensor_view_holder, mFooterContentList, false));
        viewHolder.update( rtsItem, true, rtsSelected);
        return viewHolder.itemView;
    }

    private View getUnpairedRtsHeaderView(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Reuses the thermostat row layout as a section title; GONE takes the temperature text out
        // of the layout so the title stands alone.
        View view = inflater.inflate(R.layout.thermostats_card_temp_sensor_thermsotat_view_layout, mFooterContentList, false);
        ( (TextView)view.findViewById(R.id.thermostat_name)).setText(R.string.unpaired_remote_temp_sensors);
        ( (TextView)view.findViewById(R.id.thermostat_temp)).setVisibility( View.GONE);
        return view;
    }

    private View createDivider(){
        return ViewUtils.createDivider(mContext);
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
    public void activateHeader(){
        // intentionally Blank
    }

    @Override
    public void deactivateHeader() {
        // intentionally Blank
    }

    @Override
    public boolean canOpen(){
        // Opening is always allowed, while activateHeader and deactivateHeader do nothing.
        return true;
    }

    @Override
    public void onOpen(){
        if(mCardFooterListener != null){
            mCardFooterListener.onFooterOpen();
        }
    }


}
