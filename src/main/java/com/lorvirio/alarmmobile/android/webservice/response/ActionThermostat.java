/*
 * Holds a thermostat action as a list of value items plus a map keyed by each item's type. It
 * serializes the action into a tagged string that wraps the base action's output, and it can be
 * passed through an Android Parcel. The public constructor and the Parcel constructor both fill
 * the collections through setValueItemList, so the map mirrors the list. Only the list is written
 * to the parcel, and the map is rebuilt when it is read back.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.businessobject.DeviceTypeEnumForActions;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionThermostat extends BaseAction {
    /**
     * Keeps every item in the given order, duplicates included.
     */
    private ArrayList<ThermostatActionValueItem> mValueItemList;
    /**
     * Keyed by getType(); when two items share a type, the later one in the list replaces the
     * earlier one here.
     */
    private HashMap<Integer, ThermostatActionValueItem> mValueItemMap;

    public HashMap<Integer, ThermostatActionValueItem> getValueItemMap() {
        return mValueItemMap;
    }

    /**
     * Replaces both collections. A null list throws NullPointerException at size(), and an empty
     * list leaves an empty map.
     */
    public void setValueItemList(ArrayList<ThermostatActionValueItem> itemList) {
        mValueItemList = itemList;
        mValueItemMap = new HashMap<>();
        for (int i = 0; i < itemList.size(); i++) {
            mValueItemMap.put(mValueItemList.get(i).getType(), mValueItemList.get(i));
        }
    }

    /**
     * Leaves both collections null until setValueItemList is called, so serialize and isValueSet
     * throw NullPointerException on such an instance.
     */
    public ActionThermostat() {

    }

    public ActionThermostat(int deviceId, String displayName, ArrayList<ThermostatActionValueItem> valueItemList) {
        super(deviceId, displayName, DeviceTypeEnumForActions.THERMOSTATS);

        this.setValueItemList(valueItemList);
    }

    @Override
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        String baseActionString = super.serialize();

        sb.append(String.format("<atdi %1$s >", baseActionString));

        sb.append("<vil>");
        // Output follows HashMap iteration order, not list order, and holds one item per type; two
        // items produce "<atdi BASE ><vil>ITEM1ITEM2</vil></atdi>".
        for (Integer key : mValueItemMap.keySet()) {
            sb.append(mValueItemMap.get(key).serialize());
        }
        sb.append("</vil>");

        sb.append("</atdi>");

        return sb.toString();
    }

    @Override
    public boolean isValueSet() {
        // Returns true at the first enabled item; an empty map yields false.
        for (Integer key : mValueItemMap.keySet()) {
            if (mValueItemMap.get(key).isEnabled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor reads them with super(in) before
        // reading the list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(mValueItemList);
    }

    public static final Parcelable.Creator<ActionThermostat> CREATOR = new Parcelable.Creator<ActionThermostat>() {
        @Override
        public ActionThermostat createFromParcel(Parcel source) {
            return new ActionThermostat(source);
        }

        @Override
        public ActionThermostat[] newArray(int size) {
            return new ActionThermostat[size];
        }
    };

    protected ActionThermostat(Parcel in) {
        super(in);
        ArrayList<ThermostatActionValueItem> items = new ArrayList<ThermostatActionValueItem>();
        in.readTypedList(items, ThermostatActionValueItem.CREATOR);
        // Rebuilds the type map from the list that was just read.
        this.setValueItemList(items);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ActionThermostat that = (ActionThermostat) o;

        if (mValueItemList != null ? !mValueItemList.equals(that.mValueItemList) : that.mValueItemList != null)
            return false;
        return !(mValueItemMap != null ? !mValueItemMap.equals(that.mValueItemMap) : that.mValueItemMap != null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mValueItemList != null ? mValueItemList.hashCode() : 0);
        result = 31 * result + (mValueItemMap != null ? mValueItemMap.hashCode() : 0);
        return result;
    }
}
