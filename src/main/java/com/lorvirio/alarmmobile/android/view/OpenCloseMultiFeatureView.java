/*
 * Shows several open/close devices as a vertical RecyclerView list of checkbox rows, one row per
 * device wrapper returned by the feature's device adapter. build must run first: it sets up the
 * layout manager, the dividers and the row adapter, and hands over the initial list. update then
 * swaps in the current list and redraws every row. Each row shows the device name, status text and
 * glyph, hides its checkbox for malfunctioning devices, and pulses while the device is being
 * polled. Tapping a row toggles its checkbox and reports the change back to the device adapter.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.MultiStateDeviceItemWrapper;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.ProgressPulseAnimation;

import java.util.ArrayList;

/**
 * View used to show state information for open close objects that have multiple instances.
 */
public class OpenCloseMultiFeatureView extends BaseFeatureView {

    /**
     * Stays null until build runs, so update before build would fail.
     */
    private CheckBoxItemsAdapter mAdapter;
    private RecyclerView mRecyclerView;

    public OpenCloseMultiFeatureView(Context context) {
        super(context);
        init(context);
    }

    public OpenCloseMultiFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OpenCloseMultiFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OpenCloseMultiFeatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        // Inflates into this view itself, so the returned root is this view.
        View root = inflate(context, R.layout.recycler_view_layout, this);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_placeholder);
        setLayoutParameters();
    }

    @Override
    public void build() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ListDividerDecorator(getContext()));
        mAdapter = new CheckBoxItemsAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setDevicesList(mDeviceAdapter.getDevices());
    }

    @Override
    public void update() {
        mAdapter.setDevicesList(mDeviceAdapter.getDevices());
        // Rebinds every row, which also restarts or clears each row's polling pulse.
        mAdapter.notifyDataSetChanged();
    }

    private void setLayoutParameters() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }


    public class CheckBoxItemsAdapter extends RecyclerView.Adapter<CheckBoxItemsAdapter.ViewHolder> {

        /**
         * Null until setDevicesList is called; getItemCount then reports zero rows.
         */
        private ArrayList<MultiStateDeviceItemWrapper> mmMultiStateDeviceItemWrappers;

        public void setDevicesList(ArrayList<MultiStateDeviceItemWrapper> multiStateDeviceItemWrappers) {
            mmMultiStateDeviceItemWrappers = multiStateDeviceItemWrappers;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LinearLayout layout = (LinearLayout) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.device_checkbox_row, parent, false);

            return new ViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Takes the item by the holder's current adapter position; the click listener below
            // captures this item for the id it reports.
            final MultiStateDeviceItemWrapper item = mmMultiStateDeviceItemWrappers.get(holder.getAdapterPosition());

            // Status 13 marks a malfunctioning device
            boolean isInMalfunction = item.getDeviceStatus() == 13;

            // Made invisible rather than removed, so malfunction rows keep the checkbox's space
            // and stay aligned with the other rows.
            holder.mmDeviceCheckBox.setVisibility(isInMalfunction ? View.INVISIBLE : View.VISIBLE);
            holder.mmDeviceCheckBox.setEnabled(!isInMalfunction);

            holder.mmDeviceStatusGlyph.setVisibility(isInMalfunction ? View.GONE : View.VISIBLE);
            holder.mmDeviceErrorGlyph.setVisibility(isInMalfunction ? View.VISIBLE : View.GONE);

            holder.mmDeviceName.setText(item.getDeviceName());
            holder.mmDeviceStatus.setText(item.getDeviceStatusText());
            holder.mmDeviceStatus.setTextColor(item.getDeviceStatusTextColor());
            holder.mmDeviceStatusGlyph.setImageResource(item.getDeviceStatusGlyph(false));
            BrandingUtils.setImageViewTint(holder.mmDeviceStatusGlyph, item.getDeviceStatusColor());

            holder.mmDeviceWarningText.setVisibility(isInMalfunction ? View.VISIBLE : View.GONE);
            holder.mmRow.setOnClickListener(null);

            // Applied on every bind because holders are recycled and would otherwise keep another
            // device's checked state.
            holder.mmDeviceCheckBox.setChecked(item.isChecked());

            holder.mmRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled checkboxes (malfunction rows) make the whole row inert, and so does
                    // a row that is being rebound.
                    if (holder.mmDeviceCheckBox.isEnabled() && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        holder.mmDeviceCheckBox.toggle();
                        // Reports the position at click time, the new checked state and the device
                        // id to the feature's device adapter.
                        mDeviceAdapter.checkBoxAtPositionChecked(holder.getAdapterPosition(), holder.mmDeviceCheckBox.isChecked(), item.getId());
                    }
                }
            });

            if (item.isPollingForDevice()) {
                // Clearing first stops any pulse left from the device this recycled holder showed
                // before, so only one animation runs on the glyph.
                holder.clearPolling();
                holder.startPolling();
            } else {
                // A recycled holder must not keep pulsing for a device that is not being polled.
                holder.clearPolling();
            }
        }

        @Override
        public int getItemCount() {
            return mmMultiStateDeviceItemWrappers == null ? 0 : mmMultiStateDeviceItemWrappers.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {


            private LinearLayout mmRow;
            private CheckBox mmDeviceCheckBox;
            private TextView mmDeviceName;
            private TextView mmDeviceStatus;
            private ImageView mmDeviceStatusGlyph;
            private ImageView mmDeviceErrorGlyph;
            private TextView mmDeviceWarningText;
            private ProgressPulseAnimation mmAnimation;


            public ViewHolder(LinearLayout view) {
                super(view);
                mmRow = view;

                mmDeviceCheckBox = (CheckBox) mmRow.findViewById(R.id.check_box);
                mmDeviceName = (TextView) mmRow.findViewById(R.id.device_name);
                mmDeviceStatus = (TextView) mmRow.findViewById(R.id.device_status_text);
                mmDeviceStatusGlyph = (ImageView) mmRow.findViewById(R.id.device_status_icon);
                mmDeviceErrorGlyph = (ImageView) mmRow.findViewById(R.id.insecure_glyph);
                mmDeviceWarningText = (TextView) mmRow.findViewById(R.id.insecure_warning_text);
            }

            public void startPolling() {
                // Pulses both the status glyph and the status text; callers clear any earlier
                // animation before calling this.
                mmAnimation = new ProgressPulseAnimation(mmDeviceStatusGlyph, mmDeviceStatus);
                mmAnimation.start();
            }

            public void clearPolling() {
                if (mmAnimation != null) {
                    mmAnimation.stop(true);
                    // Dropping the reference makes repeated clearPolling calls do nothing.
                    mmAnimation = null;
                }
            }
        }
    }
}
