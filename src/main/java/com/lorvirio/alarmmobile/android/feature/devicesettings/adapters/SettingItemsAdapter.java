/*
 * Turns the presenter's flat list of presentables into RecyclerView rows. Each dropdown expands
 * into a title row plus one choice row per item, so each position maps to one Row. setSettingsList
 * rebuilds mRows, and getItemCount, getItemViewType and onBindViewHolder all index into it. Choice
 * clicks reach dropdownRowClicked only when the setting is editable, and link clicks go to
 * groupClicked or settingLinkClicked by presentable type. Rows use the platform's two-line and
 * single-choice list layouts, found by their standard text ids.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.devicesettings.PanelSettingsPresenter;
import com.lorvirio.alarmmobile.android.feature.devicesettings.adapters.presentables.SettingPresentable;
import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSettingItemRow;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.ArrayList;

/**
 * The rows of a panel settings screen. A group or a setting with its own screen is one link row;
 * a dropdown setting is a title row followed by one choice row per value. Clicks go to the
 * presenter.
 */
public class SettingItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are RecyclerView view types, separate from SettingPresentable's TYPE_ constants. Both
     * TYPE_GROUP and TYPE_SETTING_LINK become VIEW_TYPE_LINK.
     */
    private static final int VIEW_TYPE_LINK = 0;
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_CHOICE = 2;

    private PanelSettingsPresenter mPresenter;
    private ArrayList<SettingPresentable> mSettingsList = new ArrayList<>();
    /**
     * Positions index into this list, not into mSettingsList. For example, a group link followed
     * by a dropdown with three items gives five rows: a link, a title and three choices.
     */
    private ArrayList<Row> mRows = new ArrayList<>();

    public SettingItemsAdapter(PanelSettingsPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Rebuilds the rows from the list; the caller then calls notifyDataSetChanged.
     */
    public void setSettingsList(ArrayList<SettingPresentable> settingsList) {
        mSettingsList = settingsList;
        buildRows();
    }

    private void buildRows() {
        // Replaced as a whole, so rows from the previous list never remain.
        mRows = new ArrayList<>();
        for (SettingPresentable presentable : mSettingsList) {
            if (presentable.getType() == SettingPresentable.TYPE_DROPDOWN) {
                mRows.add(new Row(VIEW_TYPE_TITLE, presentable, null));
                for (DropdownSettingItemRow itemRow : presentable.getRows()) {
                    mRows.add(new Row(VIEW_TYPE_CHOICE, presentable, itemRow));
                }
            } else {
                mRows.add(new Row(VIEW_TYPE_LINK, presentable, null));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position).mmViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Title and link rows share the two-line layout. Only choice rows get the single-choice
        // layout, whose text1 is a CheckedTextView.
        int layout = viewType == VIEW_TYPE_CHOICE ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_2;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // A plain holder, so views are found by id on each bind instead of being kept.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Row row = mRows.get(position);
        final SettingPresentable presentable = row.mmPresentable;
        View view = holder.itemView;

        switch (row.mmViewType) {
            case VIEW_TYPE_CHOICE: {
                CheckedTextView choice = (CheckedTextView) view.findViewById(android.R.id.text1);
                // A row is checked when its key equals the presentable's value, which may be a
                // local pick that is not yet saved.
                boolean selected = row.mmItemRow.getKey().equals(presentable.getValue());
                String text = row.mmItemRow.getDropdownItemText();
                // The selected row's extra description is added on a second line only when it is
                // non-empty, as "text\ndescription".
                if (selected && !StringUtils.isNullOrEmpty(row.mmItemRow.getDescriptionToShowWhenRowSelected())) {
                    text = text + "\n" + row.mmItemRow.getDescriptionToShowWhenRowSelected();
                }
                choice.setText(text);
                choice.setChecked(selected);
                view.setEnabled(presentable.isEditable());
                choice.setEnabled(presentable.isEditable());
                // A non-editable setting gets a null listener, which also clears one left on this
                // recycled view by an earlier bind.
                view.setOnClickListener(presentable.isEditable() ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.dropdownRowClicked(presentable.getId(), row.mmItemRow);
                    }
                } : null);
                break;
            }
            case VIEW_TYPE_TITLE: {
                ((TextView) view.findViewById(android.R.id.text1)).setText(presentable.getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(presentable.getDescription());
                // Title rows take no clicks.
                view.setOnClickListener(null);
                break;
            }
            // Covers VIEW_TYPE_LINK, the only other type buildRows creates.
            default: {
                ((TextView) view.findViewById(android.R.id.text1)).setText(presentable.getTitle());
                // A setting link shows its current value, a group its description.
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        presentable.getType() == SettingPresentable.TYPE_GROUP ? presentable.getDescription() : presentable.getValueText());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presentable.getType() == SettingPresentable.TYPE_GROUP) {
                            // For a group presentable the id is the group id; otherwise it is the
                            // setting id.
                            mPresenter.groupClicked(presentable.getId());
                        } else {
                            mPresenter.settingLinkClicked(presentable.getId());
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    /**
     * One shown row. mmItemRow is set only for choice rows and is null for title and link rows.
     */
    private static class Row {
        private final int mmViewType;
        private final SettingPresentable mmPresentable;
        private final DropdownSettingItemRow mmItemRow;

        Row(int viewType, SettingPresentable presentable, DropdownSettingItemRow itemRow) {
            mmViewType = viewType;
            mmPresentable = presentable;
            mmItemRow = itemRow;
        }
    }
}
