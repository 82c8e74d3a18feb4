/*
 * Binds a list of SettingItem rows to a RecyclerView, each row showing a title and an optional
 * subtitle and passing clicks to the item's performClick.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;

import java.util.ArrayList;

public class AppSettingsItemsAdapter extends RecyclerView.Adapter<AppSettingsItemsAdapter.ViewHolder>
{
    private ArrayList<SettingItem> mmSettingsList;

    public void setSettingsList(ArrayList<SettingItem> settingsList)
    {
        // Keeps the caller's list itself and sends no change notification; until it is set,
        // getItemCount reports 0.
        mmSettingsList = settingsList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mmName;
        private TextView mmSubtitle;
        private LinearLayout mmRow;

        public ViewHolder(LinearLayout view)
        {
            super(view);
            mmName = (TextView) view.findViewById(R.id.settings_title);
            mmSubtitle = (TextView) view.findViewById(R.id.settings_subtitle);
            mmRow = view;
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.basic_settings_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final SettingItem item = mmSettingsList.get(position);

        holder.mmName.setText(item.getTitle());

        // A subtitle of 0 or less counts as absent and the view is hidden; visibility is set in
        // both branches because recycled holders keep the previous row's state.
        if(item.getSubtitle() > 0)
        {
            holder.mmSubtitle.setVisibility(View.VISIBLE);
            holder.mmSubtitle.setText(item.getSubtitle());
        }
        else
        {
            holder.mmSubtitle.setVisibility(View.GONE);
        }

        // A new listener per bind captures this position's item, so a recycled row calls the item
        // it now shows.
        holder.mmRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                item.performClick();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mmSettingsList == null ? 0 : mmSettingsList.size();
    }
}
