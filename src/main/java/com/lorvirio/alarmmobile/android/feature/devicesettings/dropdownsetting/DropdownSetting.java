package com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting;

import com.lorvirio.alarmmobile.android.feature.devicesettings.BaseSetting;

import java.util.ArrayList;

/**
 * A panel setting whose value is one of a list of rows.
 */
public class DropdownSetting extends BaseSetting {
    /**
     * The list starts empty rather than null, so getRow and the parser can use it before setRows
     * is ever called.
     */
    private ArrayList<DropdownSettingItemRow> mRows = new ArrayList<>();

    public ArrayList<DropdownSettingItemRow> getRows() {
        return mRows;
    }

    /**
     * The given list is kept as is, not copied, so later changes by the caller show here.
     */
    public void setRows(ArrayList<DropdownSettingItemRow> rows) {
        mRows = rows;
    }

    /**
     * The row with the given key, or null.
     */
    public DropdownSettingItemRow getRow(String key) {
        // Returns the first row whose key equals key, or null when none matches, the list is empty
        // or key is null.
        for (DropdownSettingItemRow row : mRows) {
            if (row.getKey().equals(key)) {
                return row;
            }
        }
        return null;
    }
}
