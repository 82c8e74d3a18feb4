/*
 * Shows irrigation controllers in a spinner-style list, using one row layout for both the closed
 * view and the dropdown, with a ViewHolder cached in each row's tag. The closed view shows only
 * the capitalized controller name and hides both icons; when used in the toolbar, its text takes
 * the toolbar icon color. Dropdown rows also dim the watering icon unless a child zone is
 * watering. They show the done icon on the row whose position equals MainActivity's selected index
 * for IrrigationControllerItem.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.IrrigationControllerItem;

import java.util.List;

public class IrrigationControllerListAdapter extends ArrayAdapter<IrrigationControllerItem> {

    private MainActivity mContext;
    /**
     * Set only by the four-argument constructor; when true, the closed view's text uses the
     * toolbar color.
     */
    private boolean mIsInToolbar;

    public IrrigationControllerListAdapter(MainActivity context, int resourceId, List<IrrigationControllerItem> data) {
        super(context, resourceId, data);
        mContext = context;
        mIsInToolbar = false;
    }

    public IrrigationControllerListAdapter(MainActivity context, int resourceId,
                                           List<IrrigationControllerItem> data, boolean isToolbar) {
        super(context, resourceId, data);
        mContext = context;
        mIsInToolbar = isToolbar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            convertView = buildConvertView(parent);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        IrrigationControllerItem data =  getItem(position);

        // Both icons are hidden on every bind, because a recycled row may still show them from an
        // earlier bind.
        holder.doneIcon.setVisibility(View.GONE);
        holder.textView.setText(StringUtils.capitalize(data.getControllerName()));
        if (mIsInToolbar) {
            int textColor = ContextCompat.getColor(mContext, R.color.action_bar_icon_color);
            holder.textView.setTextColor(textColor);
        }

        holder.wateringIcon.setVisibility(View.GONE);

        return convertView;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = buildConvertView(parent);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        IrrigationControllerItem data =  getItem(position);
        holder.textView.setText(StringUtils.capitalize(data.getControllerName()));

        // Full opacity marks a controller with a watering child zone; the others are drawn at 30%
        // opacity.
        if (data.isChildZoneWatering()) {
            holder.wateringIcon.setAlpha(1f);
        } else {
            holder.wateringIcon.setAlpha(0.3f);
        }
        // The selected index is read from the activity on each bind, so the done icon follows the
        // current choice.
        if(position == mContext.getSelectedIndex(IrrigationControllerItem.class))
            holder.doneIcon.setVisibility(View.VISIBLE);
        else
            holder.doneIcon.setVisibility(View.GONE);

        return convertView;
    }

    private View buildConvertView(ViewGroup parent){
        // The row layout must contain the three ids looked up below; they are found once here and
        // cached in the holder instead of being looked up on every bind.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.irrigation_controller_list_item, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.wateringIcon = (ImageView) convertView.findViewById(R.id.watering_icon_image_view);
        holder.textView = (TextView)convertView.findViewById(R.id.controller_name_text);
        holder.doneIcon = (ImageView) convertView.findViewById(R.id.done_icon_image_view);
        convertView.setTag(holder);
        return convertView;
    }

    private class ViewHolder{
        ImageView wateringIcon;
        TextView textView;
        ImageView doneIcon;
    }
}
